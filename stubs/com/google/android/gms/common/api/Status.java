/*
 * Stand-in for the games service's call status. See README, stubs/.
 */
package com.google.android.gms.common.api;

public class Status {
	final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
