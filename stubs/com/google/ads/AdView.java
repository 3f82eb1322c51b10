// Stand-in for the ad service's banner view, which no registry serves. It shows nothing; the
// request it was given is kept as its tag until it is destroyed.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The ad library's AdView.loadAd fetches and displays an ad; here the request is only stored
	 * as the tag, which the tests read.
	 */
	public void loadAd(AdRequest request) {
		setTag(request);
	}

	public void destroy() {
		setTag(null);
	}
}
