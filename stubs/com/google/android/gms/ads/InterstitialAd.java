/*
 * Stand-in for the ad service's interstitial (no network): a request loads it at once, and show
 * counts the times it was shown and uses it up. See README, stubs/.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	String adUnitId;
	boolean loaded;
	public int shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// No ad unit ID leaves it unloaded; the real one throws.
		loaded = adUnitId != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		shown++;
	}
}
