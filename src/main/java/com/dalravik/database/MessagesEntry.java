/*
 * Holds one message row as four fixed values: a numeric id, the text, a shown flag kept as a
 * string, and an availability date. The three constructors cover rows read back with their id, new
 * rows with a date, and new rows without one.
 */
package com.dalravik.database;

/**
 * One row of the messages table. Entries not yet stored have no id, and an entry built without a
 * date keeps null, which addMessagesEntry stores as an empty string.
 */
public class MessagesEntry {
	private int id;
	private String messageText;
	private String shown;
	private String dateAvailable;

	public MessagesEntry(int id, String messageText, String shown, String dateAvailable) {
		this.id = id;
		this.messageText = messageText;
		this.shown = shown;
		this.dateAvailable = dateAvailable;
	}

	/**
	 * Leaves id at Java's default of 0, so getId on an unsaved entry returns 0 and not a row id.
	 */
	public MessagesEntry(String messageText, String shown, String dateAvailable) {
		this.messageText = messageText;
		this.shown = shown;
		this.dateAvailable = dateAvailable;
	}

	public MessagesEntry(String messageText, String shown) {
		this.messageText = messageText;
		this.shown = shown;
	}

	public int getId() {
		return id;
	}

	public String getMessageText() {
		return messageText;
	}

	public String getShown() {
		return shown;
	}

	public String getDateAvailable() {
		return dateAvailable;
	}
}
