/*
 * Stand-in for the games service's pending result: the stand-in answers at once. See README, stubs/.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
	final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
