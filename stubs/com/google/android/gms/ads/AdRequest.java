/*
 * Stand-in for the ad service's AdRequest (no network, no ads are fetched). See README, stubs/.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
