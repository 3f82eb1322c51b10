/*
 * Exercises DBHelper under Robolectric against the store named psychic_messages, with each test
 * starting from the six texts a1 to f6 seeded in seed(). The tests fix how the store skips
 * duplicate texts, orders valid messages, picks the next message, deletes rows, keeps an alarm
 * value and starts empty when its recorded version is 0.
 */
package com.dalravik.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private DBHelper db;

	@Before
	public void seed() {
		db = new DBHelper(RuntimeEnvironment.getApplication(), "blank", 1, "psychic_messages");
		db.initDB(new String[] { "a1", "b2", "c3", "d4", "e5", "f6" });
	}

	/**
	 * Reduces entries to their texts so order and content can be compared in one assertion.
	 */
	private static List<String> texts(List<MessagesEntry> entries) {
		List<String> texts = new ArrayList<String>();
		for (MessagesEntry me : entries)
			texts.add(me.getMessageText());
		return texts;
	}

	@Test
	public void storesEachTextOnce() {
		db.initDB(new String[] { "a1" });
		// Only g7 is expected to be added, after the seed in id order, with shown "false" and an
		// empty date; a1 and b2 are not stored twice.
		db.updateDBMessages(new String[] { "b2", "g7" });
		assertEquals(Arrays.asList("a1", "b2", "c3", "d4", "e5", "f6", "g7"), texts(db.fetchAllRows()));
		MessagesEntry g7 = db.fetchMessage(7);
		assertEquals("false", g7.getShown());
		assertEquals("", g7.getDateAvailable());
	}

	@Test
	public void validMessagesListDueThenBlankThenShown() {
		db.updateMessageAsShown(1);
		// With a1 shown, b2 to e5 are expected first, then the "blank" text given to the
		// constructor, then a1. f6 is not expected until updateMessageDate gives it a date, as the
		// next test shows.
		assertEquals(Arrays.asList("b2", "c3", "d4", "e5", "blank", "a1"), texts(db.fetchAllValidMessages()));
		for (int id = 2; id <= 5; id++)
			db.updateMessageAsShown(id);
		// e5, the last row marked shown, is expected first, and the earlier shown rows follow the
		// blank entry in id order.
		assertEquals(Arrays.asList("e5", "blank", "a1", "b2", "c3", "d4"), texts(db.fetchAllValidMessages()));
	}

	@Test
	public void nextMessageFollowsTheLastShownWhenDated() {
		db.updateMessageAsShown(1);
		assertEquals(2, db.fetchNextMessage().getId());
		for (int id = 2; id <= 5; id++)
			db.updateMessageAsShown(id);
		// Once every dated row is shown, no next message is expected; dating row 6 then makes f6
		// the next one.
		assertNull(db.fetchNextMessage());
		db.updateMessageDate(6);
		assertEquals("f6", db.fetchNextMessage().getMessageText());
	}

	@Test
	public void deleteRemovesOnlyAnExistingRow() {
		// An id with no row leaves the count at 6.
		db.deleteMessage(99);
		assertEquals(6, db.getCount());
		db.deleteMessage(2);
		assertEquals(5, db.getCount());
		assertNull(db.fetchMessage(2));
	}

	@Test
	public void alarmValueIsKept() {
		// Before any update the alarm reads back as an empty string.
		assertEquals("", db.retrieveNextAlarm());
		db.updateNextAlarm("12");
		assertEquals("12", db.retrieveNextAlarm());
	}

	@Test
	public void versionZeroRebuildsTheDatabase() {
		db.updateNextAlarm("12");
		SQLiteDatabase raw = RuntimeEnvironment.getApplication()
				.openOrCreateDatabase("psychic_messages", Context.MODE_PRIVATE, null);
		// Setting the recorded version to 0 through a raw connection should make the next DBHelper
		// start empty, alarm included, while initDB can still seed it.
		raw.execSQL("update dbversion set version = 0");
		raw.close();
		db = new DBHelper(RuntimeEnvironment.getApplication(), "blank", 1, "psychic_messages");
		assertEquals(0, db.getCount());
		assertEquals("", db.retrieveNextAlarm());
		db.initDB(new String[] { "a1" });
		assertEquals(1, db.getCount());
	}
}
