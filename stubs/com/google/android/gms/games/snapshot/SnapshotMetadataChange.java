/*
 * Stand-in for a saved game's metadata change; the stand-in keeps no metadata. See README, stubs/.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	public static class Builder {
		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
