// Stand-in for the ad service's request, which no registry serves. It only holds what the
// activity sets; no ad is ever fetched.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private boolean testing;
	private final Set<String> testDevices = new HashSet<String>();

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
