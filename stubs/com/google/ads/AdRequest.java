// Stand-in for the ad service's request, which no registry serves. No ad is ever fetched, so the
// test settings the activity makes are accepted and not kept.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void setTesting(boolean testing) {
	}

	/**
	 * The ad library's AdRequest records the id so that device receives test ads; this stub drops
	 * it.
	 */
	public void addTestDevice(String device) {
	}
}
