/*
 * Stand-in for a saved game of the games service: its contents until they are committed. See
 * README, stubs/.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
	final String name;
	byte[] data;

	Snapshot(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public byte[] readFully() {
		return data.clone();
	}

	public boolean writeBytes(byte[] content) {
		data = content.clone();
		return true;
	}
}
