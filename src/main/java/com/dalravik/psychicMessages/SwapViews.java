/*
 * Runs the second half of a card flip on the UI thread, after the first rotation has ended.
 * mIsFirstView says which image just turned: if true, image1 is hidden and image2 shown, otherwise
 * the reverse. The image now shown rotates from -90 to 0 degrees over 300 ms with a decelerating
 * interpolator, while the text is set and faded in.
 */
package com.dalravik.psychicMessages;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public final class SwapViews implements Runnable {
	private boolean mIsFirstView;
	ImageView image1;
	ImageView image2;
	Context context;
	TextView textView;
	String text;
	public SwapViews(boolean isFirstView, ImageView image1, ImageView image2,TextView tv,String txt,Context ctx) {
		this.mIsFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
		this.textView = tv;
		this.text = txt;
		this.context = ctx;
		
	}

	public void run() {
		// The pivot is taken from image1 even when image2 turns, because the activity gives both
		// images the same size.
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		FlipAnimation rotation;

		if (mIsFirstView) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();

			rotation = new FlipAnimation(-90, 0, centerX, centerY);
		} else {
			textView.setText(text);
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new FlipAnimation(-90, 0, centerX, centerY);
		}

		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		if(mIsFirstView){
			image2.startAnimation(rotation);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
			textView.setText(text);
			textView.startAnimation(anim);
					
		}
		else{
			image1.startAnimation(rotation);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
			textView.setText(text);
			textView.startAnimation(anim);
		
		}
		
	}
}
