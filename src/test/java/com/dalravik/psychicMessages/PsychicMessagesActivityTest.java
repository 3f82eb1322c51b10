/*
 * Drives PsychicMessagesActivity through Robolectric lifecycles and reads back both its views and
 * its psychic_messages store. The helpers launch the app by its launch intent, tap the card and
 * advance the main looper so the flip completes, and report which drawable or text a view shows.
 * The tests cover seeding and shuffling, landscape drawables, flipping, the menu dialogs,
 * recreation, dating on stop and releasing the ad view.
 */
package com.dalravik.psychicMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalravik.database.DBHelper;
import com.dalravik.database.MessagesEntry;
import com.google.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PsychicMessagesActivityTest {

	private ActivityController<PsychicMessagesActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalravik.psychicMessages");
		// setup() takes the activity through create, start and resume, so its views and store are
		// ready when it returns.
		return Robolectric.buildActivity(PsychicMessagesActivity.class, intent).setup();
	}

	/**
	 * Opens a store with the same name the activity uses, so reads here see the activity's writes.
	 */
	private static DBHelper store() {
		return new DBHelper(RuntimeEnvironment.getApplication(), "", 1, "psychic_messages");
	}

	/**
	 * Formats today plus offset days in the US long date style; offset 1 gives tomorrow, in the
	 * form the tests expect the activity to store.
	 */
	private static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, offset);
		return DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(cal.getTime());
	}

	private static void tap(PsychicMessagesActivity activity) {
		activity.findViewById(R.id.CardImageButton).performClick();
		// The card checks that follow a tap rely on 2000 ms of looper time covering every queued
		// step of the flip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	private static int drawableOf(PsychicMessagesActivity activity, int id) {
		// getCreatedFromResId gives the resource id the background was loaded from, so it can be
		// compared with R.drawable values.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(PsychicMessagesActivity activity) {
		return ((TextView) activity.findViewById(R.id.CardText_portait)).getText().toString();
	}

	private static boolean frontShown(PsychicMessagesActivity activity) {
		// The front counts as shown only when the back image is GONE and the front image VISIBLE;
		// any other mix reads as the back.
		return activity.findViewById(R.id.CardImage).getVisibility() == View.GONE
				&& activity.findViewById(R.id.CardImage2).getVisibility() == View.VISIBLE;
	}

	@Test
	public void startShowsTheBackAndSeedsTheStoreShuffled() {
		PsychicMessagesActivity activity = launch().get();
		assertFalse(frontShown(activity));
		assertEquals(R.drawable.new_back, drawableOf(activity, R.id.CardImage));
		// The card is expected to be nine tenths of the display width, so a width of 1080 gives
		// 972.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10,
				activity.findViewById(R.id.CardImage).getLayoutParams().width);
		// The AdView stub keeps the loaded request as its tag, so a tag of type AdRequest shows
		// that loadAd was called.
		assertTrue(activity.findViewById(R.id.adView).getTag() instanceof AdRequest);

		List<String> messages = Arrays.asList(activity.getResources().getStringArray(R.array.messages));
		List<String> stored = new ArrayList<String>();
		for (MessagesEntry me : store().fetchAllRows()) {
			stored.add(me.getMessageText());
			// Only the first five stored rows are expected to be dated today; the rest are
			// expected to have an empty date.
			assertEquals(stored.size() <= 5 ? day(0) : "", me.getDateAvailable());
		}
		assertEquals(messages.size(), stored.size());
		assertTrue(stored.containsAll(messages));
		// The shuffle is detected as the same contents in a different order.
		assertFalse(stored.equals(messages));
	}

	@Test
	public void laterStartAddsOnlyNewTextsUndated() {
		String[] messages = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.messages);
		// Seeding one text first makes this a later start: the activity must add the remaining
		// texts undated and leave that first row dated today.
		store().initDB(new String[] { messages[0] });
		launch();
		List<MessagesEntry> rows = store().fetchAllRows();
		assertEquals(messages.length, rows.size());
		assertEquals(day(0), rows.get(0).getDateAvailable());
		for (MessagesEntry me : rows.subList(1, rows.size()))
			assertEquals("", me.getDateAvailable());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeUsesTheLandscapeCard() {
		PsychicMessagesActivity activity = launch().get();
		assertEquals(R.drawable.back_of_card_land, drawableOf(activity, R.id.CardImage));
		tap(activity);
		assertEquals(R.drawable.new_front_land, drawableOf(activity, R.id.CardImage2));
	}

	@Test
	public void tapsFlipToAStoredMessageAndBack() {
		PsychicMessagesActivity activity = launch().get();
		tap(activity);
		assertTrue(frontShown(activity));
		assertEquals(R.drawable.new_front, drawableOf(activity, R.id.CardImage2));
		// The front image still carries the FlipAnimation that last ran on it.
		assertTrue(activity.findViewById(R.id.CardImage2).getAnimation() instanceof FlipAnimation);
		List<String> stored = new ArrayList<String>();
		for (MessagesEntry me : store().fetchAllRows())
			stored.add(me.getMessageText());
		assertTrue(stored.contains(text(activity)));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.CardText_portait)).getCurrentTextColor());

		// A second tap is expected to hide the front, show the back again and clear the message
		// text.
		tap(activity);
		assertFalse(frontShown(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.CardImage).getVisibility());
		assertEquals("", text(activity));
	}

	@Test
	public void menuShowsHelpAndAbout() {
		PsychicMessagesActivity activity = launch().get();
		shadowOf(activity).clickMenuItem(R.id.help);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.help), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.help_text), shadowOf(dialog).getMessage().toString());

		shadowOf(activity).clickMenuItem(R.id.about);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void recreateKeepsTheSideShown() {
		ActivityController<PsychicMessagesActivity> controller = launch();
		// Before any tap, recreation must still show the back; after a tap, the front and its text
		// must survive recreation.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(frontShown(controller.get()));

		tap(controller.get());
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(frontShown(controller.get()));
		assertFalse(text(controller.get()).isEmpty());
	}

	@Test
	public void stopDatesOneMessageTomorrowOnce() {
		ActivityController<PsychicMessagesActivity> controller = launch();
		controller.pause().stop();
		controller.restart().resume().pause().stop();
		int tomorrow = 0;
		for (MessagesEntry me : store().fetchAllRows())
			tomorrow += me.getDateAvailable().equals(day(1)) ? 1 : 0;
		// Two stop cycles must date exactly one row for tomorrow, so the second stop must not date
		// another.
		assertEquals(1, tomorrow);
	}

	@Test
	public void destroyReleasesTheAdView() {
		ActivityController<PsychicMessagesActivity> controller = launch();
		View adView = controller.get().findViewById(R.id.adView);
		assertNotNull(adView.getTag());
		// destroy() is expected to reach AdView.destroy, which in the stub clears the tag.
		controller.pause().stop().destroy();
		assertNull(adView.getTag());
	}
}
