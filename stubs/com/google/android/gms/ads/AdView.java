/*
 * Stand-in for the ad service's banner view (no network): an empty view inflated from the layout.
 * See README, stubs/.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fetches nothing, unlike the real AdView.
	 */
	public void loadAd(AdRequest request) {
	}
}
