/*
 * Stand-in for the games service's status codes. See README, stubs/.
 */
package com.google.android.gms.games;

public class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
}
