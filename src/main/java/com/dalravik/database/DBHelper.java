/*
 * Keeps a local SQLite store of text messages, each with a shown flag and a date-available string,
 * plus a one-row alarm table and a version table. The constructor opens the database, creates the
 * three tables on first use or rebuilds them when the stored version reads 0, then closes it. Each
 * public method reopens the database by name, runs its query or update and closes it in a finally
 * block, so the db field holds only the handle most recently opened. Dates are stored as US
 * long-format strings and compared by parsing them back with the same format. Messages are seeded
 * by initDB, scheduled one day ahead by setNextMessageAsValid and marked shown by
 * updateMessageAsShown.
 */
package com.dalravik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DBHelper {

    /**
     * Column names of the messages table; the shown column holds the text "true" or "false", and
     * the date column holds a formatted date or an empty string for a message not yet scheduled.
     */
    private static final String MESSAGES_TEXT  = "messages_text";
    private static final String MESSAGES_SHOWN   = "has_message_shown";
    private static final String MESSAGES_DATE_AVAILABLE   = "date_available";

    private static final String NEXT_ALARM = "next_alarm";
    
    private static final String TABLE_MESSAGES = "messages_table";
    private static final String TABLE_DBVERSION = "dbversion";
    private static final String TABLE_ALARM = "alarm_table";

    /**
     * The message columns have no declared type, so SQLite keeps whatever is passed; id is the
     * autoincrement key that fetchMessage, deleteMessage and the update methods select on.
     */
    private static final String CREATE_MESSAGES_TABLE = 
        "create table " + TABLE_MESSAGES + " (id integer primary key autoincrement, "
        + MESSAGES_TEXT + ", "
        + MESSAGES_SHOWN + ","
        + MESSAGES_DATE_AVAILABLE + ");";

    private static final String CREATE_DBVERSION =
    	"create table " + TABLE_DBVERSION + " (version integer not null);";

    /**
     * The alarm table has one typeless column and gets a single row in createDatabase;
     * updateNextAlarm rewrites every row, and retrieveNextAlarm reads the first.
     */
    private static final String CREATE_ALARM =
    	"create table " + TABLE_ALARM + " (" + NEXT_ALARM + " );";

    private static final String DROP_MESSAGES_DB = "drop table "+ TABLE_MESSAGES +";";
    private static final String DROP_DBVersion_DB = "drop table "+ TABLE_DBVERSION +";";
    private static final String DROP_ALARM_DB = "drop table "+ TABLE_ALARM +";";

    /**
     * Static and overwritten by every constructor call, so all instances share the values passed
     * last; this number is what createDatabase writes into the version table.
     */
    private static int DATABASE_VERSION = 1;

    private static String DATABASE_NAME = "heavenly_angelic_inspirations";

    private static String TAG = "DBHelper";

    private Context context = null;
    private SQLiteDatabase db;
    /**
     * Captured once at construction, so fetchAllValidMessages and the max_id scan in
     * fetchNextMessage compare against the day the helper was built, not the day of the call.
     */
    private String currentDate;
/**
 * The same LONG US format used to write dates, so stored strings parse back with it.
 */
private DateFormat df;
/**
 * Text of the placeholder entry that fetchAllValidMessages puts between due messages and shown
 * messages.
 */
private String blankMessage;


    public DBHelper(Context ctx, String blankMess, int dbVersion, String dbName){
    	
    	 DATABASE_VERSION= dbVersion;
         DATABASE_NAME= dbName;
    	
         currentDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date());
         df = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
    	 
    	  blankMessage = blankMess;
        context = ctx;
     
        try {
        	
   
        	 // Looks up the dbversion table in sqlite_master; if it is absent the file is treated
        	 // as new and all tables are created.
        	 db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
        	 Cursor c =
        	  db.query("sqlite_master", new String[] {"name"},  "type='table' and name='dbversion'",  null,  null,
		  null,  null);
        	 if (c.getCount()<1)
        	 {
        		 createDatabase(db);
        	 }
        	 else
        	 {
        		// a stored version of 0 means the schema is unusable, so it is rebuilt
        		int version = 0;
        		// If the version table exists but has no row, version stays 0 and the schema is
        		// rebuilt.
        		Cursor vc =  db.query(true,TABLE_DBVERSION,  new String[] {"version"},  null,  null,  null,  null,  null,
        	              null);
        		if(vc.getCount()>0)
        		{
        			vc.moveToFirst();
        			version = vc.getInt(0);
        		}
        		vc.close();
        		if(version==0)
        		{
        			// deleteDatabase leaves db closed, so it is reopened before the tables are
        			// created again.
        			deleteDatabase();
        			if(!db.isOpen())
        			db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
        			createDatabase(db);
        			Log.e(TAG,
                            "database version mismatch");      	
        		}
        	 }
        	 c.close();
        }
        catch (SQLException e)
        {
            Log.d(TAG,
                  "SQLite exception: " + e.getLocalizedMessage());
        }
        finally {
          

           // The handle is closed before the constructor returns; initDB and updateDBMessages only
           // add rows while db is in this closed state.
           db.close();
        }
    	

    }
    /**
     * Creates the version table and its row, then the messages table, then the alarm table with
     * one empty-string row so retrieveNextAlarm has a row to read and updateNextAlarm has a row to
     * change. An SQLException at any statement skips all later ones, for example if the version
     * table already exists nothing else is created.
     */
    private void createDatabase(SQLiteDatabase db) {
    	
    
        try {
        	
        	db.execSQL( CREATE_DBVERSION );
        	ContentValues args = new ContentValues();
             args.put("version",
                      DATABASE_VERSION);
       
                  db.insert(TABLE_DBVERSION, 
                        null, 
                        args);
                  
                  db.execSQL( CREATE_MESSAGES_TABLE );
                  
                  db.execSQL( CREATE_ALARM );
                  ContentValues args1 = new ContentValues();
                  args1.put( NEXT_ALARM, "");
            

                       db.insert(TABLE_ALARM, 
                             null, 
                             args1);
        }
        catch (SQLException e)
        {
            Log.d(TAG,
                  "SQLite exception: " + e.getLocalizedMessage());
        }

       


    }
  /**
   * Each table is dropped in its own try with its own open and close, so a failed drop of one
   * table, such as one that does not exist, does not stop the other drops. db is closed on return.
   */
  public void deleteDatabase()
  {
      try {
      	
      	 db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
     
          db.execSQL(DROP_MESSAGES_DB);
          
          
      }
      catch (SQLException e)
      {
          Log.d(TAG,
                "SQLite exception: " + e.getLocalizedMessage());
      }
      finally {
        

         db.close();
      }
      try {
        	
      	 db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
       
            db.execSQL(DROP_DBVersion_DB);
           
        }
        catch (SQLException e)
        {
            Log.d(TAG,
                  "SQLite exception: " + e.getLocalizedMessage());
        }
        finally {
          

           db.close();
        }
          
                
                try {
                	
                	 db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
                       db.execSQL(DROP_ALARM_DB);
                  
                	
                }
                catch (SQLException e)
                {
                    Log.d(TAG,
                          "SQLite exception: " + e.getLocalizedMessage());
                }
                finally {
                  

                   db.close();
                }
               
              }
  public void updateNextAlarm(String value)
  {
	  
	  ContentValues args = new ContentValues(); 
      args.put(NEXT_ALARM,
	              value);
    try
    {
      db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
      // No where clause, so every row of the alarm table receives the value.
      db.update(TABLE_ALARM,
                args, 
                null, 
                null);
    }
    catch (SQLException e)
    {
        Log.d(TAG,
              "SQLite exception: " + e.getLocalizedMessage());
    }

   
      finally {
  
    	  db.close();
      }
	  
	  
  }
  /**
   * Returns the first column of the first alarm row, or null when an SQLException is raised.
   */
  public String retrieveNextAlarm()  {	
  String returnValue = null;
  try
  {
      db = context.openOrCreateDatabase(DATABASE_NAME,
    		  Context.MODE_PRIVATE,
              null);
    Cursor c = db.query(TABLE_ALARM, 
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);
    c.moveToFirst();
    returnValue = c.getString(0);
    c.close();
  }
  catch (SQLException e)
  {
    Log.d(TAG,
          "SQLite exception: " + e.getLocalizedMessage());
  }
  finally {
	  db.close();
  }

  return returnValue;

}
  public void close() {
       
	  try{
		  
		  db.close();
	  }catch (SQLException e)
	  {
        Log.d(TAG, "close exception: " + e.getLocalizedMessage());
      }

      }

  /**
   * A null date is stored as an empty string so the "= ''" filter in setNextMessageAsValid picks
   * the message up for scheduling.
   */
  public void addMessagesEntry(MessagesEntry entry) {


  ContentValues initialValues = new ContentValues();
  initialValues.put(MESSAGES_TEXT,entry.getMessageText());
  initialValues.put(MESSAGES_SHOWN,entry.getShown());
  if(entry.getDateAvailable()==null)
  {
	  initialValues.put(MESSAGES_DATE_AVAILABLE,"");  
  }
  else
  {
	  initialValues.put(MESSAGES_DATE_AVAILABLE,entry.getDateAvailable());  
  }
  try{
	  
	  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
        // only insert when no stored message already contains this text
        Cursor c = db.query(TABLE_MESSAGES,  new String[] {MESSAGES_TEXT},  MESSAGES_TEXT+ " like ?",  new String[] {"%"+entry.getMessageText()+"%"},  null,
	  		   null,  null);
      if(c.getCount()==0)
  	   		db.insert(TABLE_MESSAGES, null, initialValues);
      c.close();
  }
  catch (SQLException e)
    {
        Log.d(TAG,
              "SQLite exception: " + e.getLocalizedMessage());
    }

      finally {
  	  db.close();
      }
  }

  public void deleteMessage(long Id) {
  
  	 try{
	 db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
    	  // Id is a long, so the concatenated where clause holds only a number.
    	  db.delete(TABLE_MESSAGES,  "id" + "=" +
                 		          Id,  
                		  null);
	 }
  	 catch(SQLException e)
  	 {
  		 Log.d(TAG,
	              "SQLite exception: " + e.getLocalizedMessage());
  	 }
  	 finally
  	 {
  	 
  		 db.close();
  	 }
  }
  /**
   * Returns every message row in query order, empty when the table is empty or the query fails.
   */
  public List<MessagesEntry> fetchAllRows() {
  	ArrayList<MessagesEntry> ret = new ArrayList<MessagesEntry>();
	try {
		  
		  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
	      Cursor c =
	  	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  null,  null,  null,
	  	                  null,  null);
	        int numRows = c.getCount();
	        c.moveToFirst();

  	        for (int i = 0; 
	                 i < numRows; 
	                 ++i) 
	  	         {
	  	          MessagesEntry row = getEntryFromCursor(c);
	  	           ret.add(row);
	  	            c.moveToNext();
	  	         }
	        c.close();
	  }
	  catch (SQLException e)
	    {
	        Log.d(TAG,
	              "SQLite exception: " + e.getLocalizedMessage());
	    }
	      finally {
		  db.close();
	      	  }
	  return ret;
  }
  /**
   * Reads columns by position, so every cursor passed here must select id, text, shown and date in
   * that order.
   */
  private MessagesEntry getEntryFromCursor(Cursor c) {
      int id = c.getInt(0);
      String messageText = c.getString(1);
      String shown = c.getString(2);
      String date = c.getString(3);      
      MessagesEntry me = new MessagesEntry(id, messageText, shown, date);
      
      return me;

  }
  /**
   * If no unshown message is already dated tomorrow, gives the first unshown undated message
   * tomorrow's date. With no undated message the cursor has no row, getEntryFromCursor throws, the
   * exception is logged and nothing is updated.
   */
  public void setNextMessageAsValid() {
  	if(!checkNextMessageAsValid())
  	{
  		  Cursor c = null;
  		  try {
  	    	  
  		  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
  	      c =
  	  	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  MESSAGES_SHOWN +" <> 'true' AND " + MESSAGES_DATE_AVAILABLE +" = '' " ,
  	  			   null,  null,null,  null);
  	      
  	      c.moveToFirst();
  	     MessagesEntry me = getEntryFromCursor(c);
  	     // Closed before updateMessageDate, which opens and closes its own handle.
  	     db.close();
  	   updateMessageDate(me.getId());
  	  }catch(Exception e){
  	   Log.d("Error in setNextMessageAsValid", e.getMessage());
  	  }
       	 finally{
       		 if(c != null)
       			 c.close();
       		 db.close();
      	  }
   }	
  }

/**
 * Returns true when at least one unshown message carries tomorrow's date, formatted exactly as
 * updateMessageDate writes it so plain string equality matches.
 */
private boolean checkNextMessageAsValid(){
	  boolean returnValue = false;
	  Calendar cal = Calendar.getInstance();
	  cal.add(Calendar.DATE, 1);
	   Date tomorrow = cal.getTime();
	  String tomorrowDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(tomorrow);
	
	  try{	
		    
	  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
	
      Cursor c =
  	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  MESSAGES_SHOWN +" <> 'true' AND " + MESSAGES_DATE_AVAILABLE +" = '" + tomorrowDate+"'" ,
  			   null,  null,null,  null);
     if(c.moveToFirst())
  	     returnValue = true;
     c.close();

	     db.close();  
	   }catch(Exception e){
	   Log.d("Error in setNextMessageAsValid", e.getMessage());
}           
	 finally{
			db.close();
   } 
return returnValue; 
 }
 /**
  * Builds a list of unshown dated messages whose date is on or before currentDate, then the
  * blankMessage placeholder marked "true", then every shown message. A date that fails to parse
  * jumps to the catch and the list built so far is returned.
  */
 public ArrayList<MessagesEntry> fetchAllValidMessages() {
      ArrayList<MessagesEntry> returnList = new ArrayList<MessagesEntry>();
      MessagesEntry temp;
      try{
       db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
	  
	  Cursor c =
  	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  MESSAGES_SHOWN +" <> 'true' AND " + MESSAGES_DATE_AVAILABLE +" <> '' " ,
  			   null,  null,null,  null);
  
boolean value=c.moveToFirst();
 while (value){
 
  
  	  	  temp =  getEntryFromCursor(c);
  	  	  String date = temp.getDateAvailable(); 
  	  	  Date currDate = df.parse(currentDate);
  	  	  Date myDate = df.parse(date);
  	  	  // compareTo at 0 or above means the message date is today or earlier, so a message dated
  	  	  // tomorrow is left out until a helper built on that day reads it.
  	  	  if(currDate.compareTo(myDate)>=0)
  	  	  {
  	  		  returnList.add(temp); 
  	  	  }
         
  	  	value= c.moveToNext();      
  	}
  	boolean reorder = false;
  	if(returnList.size()==0)
  	reorder = true;
  	c.close();
  	temp=new MessagesEntry(blankMessage, "true");	   
     returnList.add(temp);
     c =
    	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  MESSAGES_SHOWN +" = 'true' " ,
    			   null,  null,null,  null);
  	value=c.moveToFirst();
 while (value){
   temp = getEntryFromCursor(c);
       returnList.add(temp);
      value=c.moveToNext() ;
  }
  c.close();
  // with no message due, the last shown message goes to the front
  if(reorder)
  {
	  // Moves the final entry, which is the last shown row or the placeholder when no row is
	  // shown, to index 0; for example [blank, A, B] becomes [B, blank, A].
	  temp = returnList.remove(returnList.size()-1);
	  returnList.add(0, temp);
  }
      }
 catch (Exception e)
   {
       Log.d("parsing error", e.getMessage());          
   }
 	finally{
		 db.close();
   	  }
      return returnList;
  }


  /**
   * Finds the highest id among shown messages with a date on or after currentDate, then returns
   * the message with the next id if its date is non-empty and not before today. For example shown
   * ids 3 and 4 dated today give max_id 4, so id 5 is fetched and returned only if its date is
   * today or later; otherwise null.
   */
  public MessagesEntry fetchNextMessage() {
	  MessagesEntry me = null;
	  int max_id = 0;
	 
	try{
	  
	  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
      Cursor c =
  	        db.query(TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  null,
  			   null,  null,null,  null);
      
    
    int temp = 0;
    boolean value=c.moveToFirst();
    while (value)
    {
    	me = getEntryFromCursor(c);
    	 try
       {
         // A failure in the comparison for one row is logged and the scan continues with the next
         // row.
         if (me.getShown().equalsIgnoreCase("true") && !me.getDateAvailable().equalsIgnoreCase(""))
         {
        	
         	String date = me.getDateAvailable(); 
       	  Date currDate1 = df.parse(currentDate);
       	  Date myDate = df.parse(date);
       	  if(currDate1.compareTo(myDate)<=0)
       	  {
           temp = me.getId();
           
           if (temp>max_id)
           {
                   max_id = temp;
           }
       	  }    
         }
       }
       catch (Exception e)
       {
           Log.d("parsing error", e.getMessage());          
       }
       value=c.moveToNext();
  }
    
    
    c.close();
	}
	catch (SQLException e)
  {
      Log.d(TAG,
            "SQLite exception: " + e.getLocalizedMessage());
  }
	finally{
		 db.close();
  	  }
    MessagesEntry nextCard =null;
    // me stays null only when the scan read no row, in which case id 1 is returned with no date
    // check.
    if(me==null)
    {
    	nextCard = fetchMessage(1);
    }
    else
    {
    	nextCard = fetchMessage(max_id+1);
        if(nextCard!=null)
        {
        	if(nextCard.getDateAvailable().equalsIgnoreCase(""))
        	{
        		nextCard=null;
        	}
        	else
        	{
        		String date = nextCard.getDateAvailable(); 
          	  // Uses a freshly formatted date rather than currentDate, so this final check follows
          	  // the day of the call.
          	  String currDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date());
                try {
                      Date currDate1 = df.parse(currDate);
                      Date myDate = df.parse(date);
                      if(currDate1.compareTo(myDate)<=0)
                      {
                    	  return nextCard;
                      }
                      return null;
                  } catch (Exception e) {
                      return null;
                  }
        	}
        	
        }
    }
    
    return nextCard;
    }
  /**
   * Returns the row with the given id, or null when no such row exists or the query fails.
   */
  public MessagesEntry fetchMessage(int Id) {
  	MessagesEntry me = null;
  	try {
  	    
  	  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
  	  Cursor c =
  	        db.query(true,TABLE_MESSAGES,  new String[] {"id",MESSAGES_TEXT,MESSAGES_SHOWN,MESSAGES_DATE_AVAILABLE},  "id="+Id,  null,  null,
  	                  null,  null, null);
  	       
  	        if (c.getCount() > 0) {
  	         c.moveToFirst();
  	         me = getEntryFromCursor(c);
  	        }
  	        c.close();
  	}
  	catch (SQLException e)
  	{
  	    Log.d(TAG,
  	          "SQLite exception: " + e.getLocalizedMessage());
  	}
      finally {
    	  db.close();
        }     
  	 return me;
  }

/**
 * Distinct on the primary key id, so the count equals the number of message rows.
 */
public int getCount() {
	int count = 0;
	try {
		  
		  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
	      Cursor c =
	  	        db.query(true,TABLE_MESSAGES,  new String[] {"id"},  null,  null,  null,
	  	                  null,  null, null);
	      count = c.getCount();
	      c.close();
	}
	catch (SQLException e)
  {
      Log.d(TAG,
            "SQLite exception: " + e.getLocalizedMessage());
  }
	      finally {
	    	  db.close();
	      	  }
	return count;
}
/**
 * Seeds the messages table; each text goes through addMessagesEntry, so a text already contained
 * in a stored message is skipped and repeated calls add no duplicates.
 */
public void initDB(String[] messageText)
{
	
	
	if(!db.isOpen())
	{
				
	
		for(int i = 0; i<messageText.length;i++)
	   {
		MessagesEntry me;
	   // the first five messages are available right away
	   if(i<5)
	   {
		   // Formatted on each pass and shadows the currentDate field, so the stored date follows
		   // the clock at insert time.
		   String currentDate = DateFormat.getDateInstance(DateFormat.LONG,
		          Locale.US).format(new Date());
		  Log.d(TAG, "date string: "+currentDate);   
	   me = new MessagesEntry(messageText[i],"false",currentDate);
	   }
	   else{
		   me = new MessagesEntry(messageText[i],"false","");
	   }
	   addMessagesEntry(me);
	   }
	}
	
	
	
}

/**
 * Adds every text undated, so a new message becomes visible only after setNextMessageAsValid
 * schedules it.
 */
public void updateDBMessages(String[] messageText)
{
	
	
	if(!db.isOpen())
	{
				
	
		for(int i = 0; i<messageText.length;i++)
	   {
		MessagesEntry me;
		  
	   me = new MessagesEntry(messageText[i],"false","");
	   addMessagesEntry(me);
	   }
	}
	
	
	
}


/**
 * Sets a message's date to tomorrow in the string form checkNextMessageAsValid searches for.
 */
public void updateMessageDate(long Id) {
  Calendar cal = Calendar.getInstance();
  cal.add(Calendar.DATE, 1);
   Date tomorrow = cal.getTime();
  String tomorrowDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(tomorrow);
  	ContentValues args = new ContentValues(); 
      args.put(MESSAGES_DATE_AVAILABLE,
	              tomorrowDate);
      try
      {
  	  db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
  	  final int rows = db.update(TABLE_MESSAGES,
                  args, 
                  "id" + "=" +
                  Id, 
                  null);
  Log.d("From updateMessageDate: ", "updated id ="+Id+", to date: "+tomorrowDate +" row(s) updated(should be 1): "+ rows);
      }
  catch (SQLException e)
  {
      Log.d(TAG,
            "SQLite exception: " + e.getLocalizedMessage());
  }
  finally {
      db.close();
  	  }
  }


  /**
   * After this update, fetchAllValidMessages lists the message in the shown section and
   * fetchNextMessage counts its id when finding max_id.
   */
  public void updateMessageAsShown(long Id) {
  	ContentValues args = new ContentValues(); 
      args.put(MESSAGES_SHOWN,
                  "true");
      try
                  {
                      db = context.openOrCreateDatabase(DATABASE_NAME,  Context.MODE_PRIVATE,  null);
                      final int rows = db.update(TABLE_MESSAGES,
                      		  args, 
                                        "id" + "=" +
                                        Id, 
                                        null);
                      Log.d(TAG, "Number of Rows updated: "+ rows);
                	
                  }
                  catch (SQLException e)
                  {
                      Log.d(TAG,
                            "SQLite exception: " + e.getLocalizedMessage());
                  }
                  finally {
                     
                     db.close();
                  	  }
              }

  }
