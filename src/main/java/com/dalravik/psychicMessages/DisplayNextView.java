/*
 * Links the two halves of a card flip. It is set as the listener of the first rotation and ignores
 * start and repeat. When that rotation ends, it queues a SwapViews step carrying the same flag,
 * images, text view, text and context.
 */
package com.dalravik.psychicMessages;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public final class DisplayNextView implements Animation.AnimationListener {
	private boolean mIsFirstView;
	ImageView image1;
	ImageView image2;
	Context context;
	TextView tv;
	String text;
	
	public DisplayNextView(boolean isFirstView, ImageView image1, ImageView image2, TextView tv_in,String text_in,Context ctx) {
		this.mIsFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
		this.tv = tv_in;
		this.text = text_in;
		this.context = ctx;
		
	}
	
	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// Posting to image1's message queue runs the swap on the UI thread, after this callback
		// has returned.
		image1.post(new SwapViews(mIsFirstView, image1, image2,tv,text,context));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
