/*
 * Shows a card that flips between a back and a front that carries a random message read from a
 * database. onCreate sizes both card images to the screen minus the ad and picks drawables for the
 * current orientation. It also seeds or updates the database with a shuffled copy of the message
 * array. Each click toggles isBackShown and calls showFrontOfCard or showBackOfCard, which size
 * the views, choose the text and call startRotation. applyRotation turns one image to 90 degrees
 * and hands off through DisplayNextView to SwapViews, which shows the other image and fades in the
 * text. isBackShown and nextIndex are kept in the saved-state bundle across recreation.
 */
package com.dalravik.psychicMessages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dalravik.database.DBHelper;
import com.dalravik.database.MessagesEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PsychicMessagesActivity extends Activity 
implements View.OnClickListener, Animation.AnimationListener 
{
	static final int DIALOG_ABOUT = 0;
	public static int DATABASE_VERSION = 1;
	public static String DATABASE_NAME = "psychic_messages";
	private static String PACKAGE = "com.dalravik.psychicMessages";
	private AdView adView;
	private DBHelper dbHelper = null;
	/**
	 * Fraction of the usable screen width and height given to the card images and the button.
	 */
	private final double CARD_HEIGHT_WIDTH_PERCENT = 0.9;
	/**
	 * True while the back is showing; each click inverts it before choosing which side to draw.
	 */
	private boolean isBackShown = true;
	private View card;
	private Animation mRotateAnimation = null;
	/**
	 * Rows from the database, fetched only while the list is empty, which means on the first front
	 * draw.
	 */
	private List<MessagesEntry> meList;
	/**
	 * Chooses which image turns next; startRotation toggles it after each flip, so successive
	 * flips alternate between image1 and image2.
	 */
	private boolean isFirstImage = true;
	private int nextIndex = 0;
	private ImageView image1;
	private ImageView image2;
	private boolean test = false;
	private TextView rotatingTV;
	private String rotatingText;
	/**
	 * Both are overwritten by every call of setCardHeightWidth and setTextHeightWidth with the
	 * latest computed size.
	 */
	int screen_height;
	int screen_width;

	/**
	 * Computed once in onCreate; every sizing and drawable choice reads it.
	 */
	private boolean portrait = true;
	@Override
	public void onStop(){
		// dbHelper is created in onCreate, so it is set by the time the activity stops.
		dbHelper.setNextMessageAsValid();
		super.onStop();
		
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		portrait = isPortrait();
		// Restores the flip state; a positive saved nextIndex is decremented once more here.
		if(savedInstanceState!=null){
			savedInstanceState.getString("key");
			nextIndex = savedInstanceState.getInt("nextIndex");
			isBackShown = savedInstanceState.getBoolean("isBackShown");
			if(nextIndex>0)
				nextIndex--;
		}
		setContentView(R.layout.main);
		AdRequest request = new AdRequest();
		if(test){
			request.setTesting(true);
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice("TEST_DEVICE_ID");
		}
		 // adView must be assigned before setCardHeightWidth runs, because that method reads its
		 // height.
		 adView = findViewById(R.id.adView);
		 adView.loadAd(request);
		meList = new ArrayList<MessagesEntry>();
		// Both images get the same size, so the rotation center taken from image1 also fits
		// image2.
		View v2 = findViewById(R.id.CardImage2);
		setCardHeightWidth(v2);
		image2 = (ImageView) v2;
		View v = findViewById(R.id.CardImage);
		setCardHeightWidth(v);
		image1 = (ImageView) v;
		
		mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		Button cardButton = findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);
		
		
		//load view based on screen orientation
		if (portrait){
			// Drawables are looked up by name inside PACKAGE at run time; image2 gets the front
			// art and image1 the back art.
			int resId = getResources().getIdentifier("new_front", "drawable", PACKAGE);
			Drawable backdrop =  getResources().getDrawable(resId);
			v2.setBackgroundDrawable(backdrop);
			resId = getResources().getIdentifier("new_back", "drawable", PACKAGE);
			backdrop =  getResources().getDrawable(resId);
			v.setBackgroundDrawable(backdrop);
		}
		else{
			int resId = getResources().getIdentifier("new_front_land", "drawable", PACKAGE);
			Drawable backdrop =  getResources().getDrawable(resId);
			v2.setBackgroundDrawable(backdrop);
			resId = getResources().getIdentifier("back_of_card_land", "drawable", PACKAGE);
			backdrop =  getResources().getDrawable(resId);
			v.setBackgroundDrawable(backdrop);
		}
			// The helper is built once; the message array is shuffled on every creation, then
			// either seeds an empty table or is passed to updateDBMessages.
			if(dbHelper==null){
				dbHelper = new DBHelper(this.getBaseContext(),getString(R.string.blank),DATABASE_VERSION,DATABASE_NAME);
				int count =dbHelper.getCount();
				String[] messages =  getResources().getStringArray(R.array.messages);
				String[] temp = randomizeList(messages);
				if(count==0){
					dbHelper.initDB(temp);
				}
				else{
					dbHelper.updateDBMessages(temp);
				}
					
			}
		
		// A restored state with the front showing redraws the front, which starts a new flip with
		// a fresh random message.
		if(!isBackShown){
			showFrontOfCard();
			
		}
			getRandomHour();
	}
	
	public void onClick(View v) {
		
		
		
		// Any click on the card button flips the card, whichever view reported it.
		showOtherSide();
	}

	private void prepNextCard(){
		if(dbHelper==null){
			dbHelper = new DBHelper(this.getBaseContext(),"",DATABASE_VERSION,DATABASE_NAME);
			int count =dbHelper.getCount();
			if(count==0){
				String[] messages =  getResources().getStringArray(R.array.messages);
				dbHelper.initDB(messages);
			}
		}
		
	}
	private void showOtherSide() {
		// Toggles first, so from the initial back-shown state the first click draws the front.
		isBackShown = !isBackShown;
		if(isBackShown){
			showBackOfCard();
		}
		else{
			showFrontOfCard();
		}
	}

	private void showFrontOfCard() {
		
		Button cardButton = findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);
		
		cardButton.setText("");
		// Gives the button the same size as the card images.
		setCardHeightWidth(cardButton);
		
		TextView tv = findViewById(R.id.CardText_portait);
		tv.setTextColor(Color.WHITE);
		
		setTextHeightWidth(tv);
		
		// Needs at least one row: with an empty list getRandom(0) passes zero to Random.nextInt,
		// which throws IllegalArgumentException.
		if(meList.size()==0){
			meList  = dbHelper.fetchAllRows();
		}
		// Any row can be picked on any click, so a message may repeat.
		int index = getRandom(meList.size());
		
		MessagesEntry me = meList.get(index);
		String t;
		// A null entry shows a fixed end-of-messages text instead.
		if(me!=null){
			t = me.getMessageText();
		}
		else{
			t = "Reached the end of new messages";
		}
		tv.setTextColor(Color.WHITE);
		// Kept so the activity's own onAnimationEnd can post the same swap.
		rotatingTV = tv;
		rotatingText = t;
		startRotation(tv,t);
	
	}
		
	
	/**
	 * Builds a shuffled copy by repeatedly removing a random element from a working list and
	 * appending it to the result. For example, from [a, b, c], picking index 1 then index 0 gives
	 * [b, a], and the last pick adds c to make [b, a, c]. The input array is not modified, and an
	 * empty input gives an empty array.
	 */
	private String[] randomizeList(String[] listIn){
		ArrayList<String> returnList = new ArrayList<String>();
		String[] outlist;
		ArrayList<String> t = new ArrayList<String>(Arrays.asList(listIn));
		while(t.size()>0){
			int index = getRandom(t.size());
			returnList.add(t.remove(index));
		}
		 outlist = new String[returnList.size()];
		returnList.toArray(outlist);
		return outlist;
	}
	private void showBackOfCard() {
		View v = findViewById(R.id.CardImage);
		// Resets image1 to the back art for the current orientation before the card turns.
		setCardHeightWidth(v);
		
		if (portrait){
			int resId = getResources().getIdentifier("new_back", "drawable", PACKAGE);
			Drawable backdrop =  getResources().getDrawable(resId);
			v.setBackgroundDrawable(backdrop);
		}
		else{
			int resId = getResources().getIdentifier("back_of_card_land", "drawable", PACKAGE);
			Drawable backdrop =  getResources().getDrawable(resId);
			v.setBackgroundDrawable(backdrop);
		}
		
		Button cardButton = findViewById(R.id.CardImageButton);
		cardButton.setOnClickListener(this);
		
		cardButton.setText("");
		setCardHeightWidth(cardButton);
		// Alpha 0 hides the button's own background so only the card art shows.
		cardButton.getBackground().setAlpha(0);

		TextView tv = findViewById(R.id.CardText_portait);
		rotatingTV = tv;
		// Empty text makes the back turn over without a message.
		rotatingText = "";
		startRotation(tv,"");

	}
	
	/**
	 * Sizes a view to 90 percent of the screen width and 90 percent of the screen height minus the
	 * ad. Before layout the ad reports a height of 0, so 50 pixels is assumed. On a 480 by 800
	 * display this gives 480*0.9 = 432 wide and (800-50)*0.9 = 675 high.
	 */
	private void setCardHeightWidth(View v){
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
		screen_width = display.getWidth(); 
		screen_height = display.getHeight();	
		int adview_height = adView.getHeight();
		if (adview_height==0) adview_height = 50;
		screen_height = screen_height - adview_height;
		
			screen_width=(int) (screen_width *CARD_HEIGHT_WIDTH_PERCENT);
			screen_height=(int) (screen_height *CARD_HEIGHT_WIDTH_PERCENT);
		ViewGroup.LayoutParams parms = v.getLayoutParams(); 
		parms.width = screen_width;
		parms.height = screen_height;
		
		v.setLayoutParams(parms);
		
	}
	/**
	 * Sizes the message view and pads it top and bottom to center the text; v must be a TextView.
	 * Only half the ad height is subtracted. On a 480 by 800 display with a 50-pixel ad, the
	 * height is (800-25)*0.9 = 697, the width is 480*0.85 = 408 and the padding is (800-697)/2 =
	 * 51. Both orientations use the same factors.
	 */
	private void setTextHeightWidth(View v){
		int top,height,width;
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
		screen_width = display.getWidth(); 
		screen_height = display.getHeight();	
		int adview_height = adView.getHeight();
		
		if (adview_height==0) adview_height = 50;
		screen_height = screen_height - (adview_height / 2);// use only half the height of the ad for calculations
		ViewGroup.LayoutParams parms = v.getLayoutParams(); 
		
		if(portrait){
			width=(int) (screen_width *0.85);
			height=(int) (screen_height *0.9);
			 top =(display.getHeight() - height)/2;
			 parms.width = width;
			 parms.height = height;
				
				TextView tv = (TextView)v;
				tv.setLayoutParams(parms);
				tv.setPadding(0, top, 0, top);
				
				tv.setGravity(Gravity.CENTER);
		}
		else {
			width=(int) (screen_width *0.85);
			height=(int) (screen_height *0.9);
			 top =(display.getHeight() - height)/2;
			 parms.width = width;
			 parms.height = height;
				
				TextView tv = (TextView)v;
				tv.setLayoutParams(parms);
				tv.setPadding(0, top, 0, top);
				
				tv.setGravity(Gravity.CENTER);
		}
		
		
	}
	
	/**
	 * Returns 10 to 15 inclusive, since nextInt(6) yields 0 to 5.
	 */
	public static int getRandomHour(){
		Random myRandom = new Random();
		int index;
		// 10 - 15
		index = myRandom.nextInt(6);
		
		return index+10;
	}

	/**
	 * Returns 0 to max-1; max must be positive, or Random.nextInt throws IllegalArgumentException.
	 */
	public static int getRandom(int max){
		Random myRandom = new Random();
		int index = myRandom.nextInt(max);
		return index;
	}
	/**
	 * Both branches turn from 0 to 90 degrees; applyRotation reads isFirstImage before it is
	 * toggled, so successive calls alternate which image turns.
	 */
	private void startRotation(TextView tv, String text) {	
		
			if(isFirstImage){			
				applyRotation(0f, 90f,tv,text);
				isFirstImage = !isFirstImage;
			}
			else{
				applyRotation(0f, 90f,tv,text);
				isFirstImage = !isFirstImage;
			}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 * @param tv
	 *            the text view shown on the card
	 * @param text
	 *            the text to show once the card has turned
	 */
	private void applyRotation(float start, float end,TextView tv,String text) {
		// Find the center of image
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		FlipAnimation rotation =
			new FlipAnimation(start, end, centerX, centerY);
		// Fill-after holds the end state of this first half until SwapViews hides the turned
		// image.
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		
		
		// The listener gets isFirstImage as it is now, before startRotation toggles it, so
		// SwapViews knows which image has just turned.
		rotation.setAnimationListener(new DisplayNextView(isFirstImage,image1, image2,tv,text,this));
		
		
		// The text is cleared for the first half; on the image2 branch it also fades out.
		if (isFirstImage) {
			tv.setText("");
			image1.startAnimation(rotation);
		} else {
			tv.setText("");
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
			tv.startAnimation(anim);
			image2.startAnimation(rotation);
		}
	}
	
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
	    outState.putString("key", "value");
	    // A nonzero nextIndex is decremented before saving; isBackShown is saved as is.
	    if(nextIndex!=0)
			nextIndex--;
	    outState.putInt("nextIndex", nextIndex);
	    outState.putBoolean("isBackShown", isBackShown);
	   
	}
	private boolean isPortrait() {
		Display temp =	getWindowManager().getDefaultDisplay();
		boolean returnValue;
		// Width greater than height means landscape; a square display counts as portrait.
		if(temp.getWidth()>temp.getHeight()){
			returnValue = false;
		}
		else{
			returnValue = true;
		}
		return returnValue;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue;

		// Handle item selection
		switch (item.getItemId()) {
			// Help and About each open a plain dialog; other items go to the superclass.
			case R.id.help:
				showHelp();
				returnValue = true;
				break;

			case R.id.about:
				showAbout();
				returnValue = true;
				break;

			default:
				returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	@Override 
	public void onDestroy(){
		// Releases the ad view before the activity is torn down.
		adView.destroy();
		
		super.onDestroy();
	}

	private void showAbout(){
		new AlertDialog.Builder(this)
        .setTitle( R.string.about )
        .setMessage( R.string.about_text )
        .show();
	}
	private void showHelp(){
		new AlertDialog.Builder(this)
        .setTitle( R.string.help )
        .setMessage( R.string.help_text )
        .show();
	}
	
	public void onAnimationEnd(Animation animation) {
		image1.post(new SwapViews(isFirstImage, image1, image2,rotatingTV,rotatingText,this));
	}

	public void onAnimationRepeat(Animation animation) {
		 
	}

	public void onAnimationStart(Animation animation) {
		 
	}

}
