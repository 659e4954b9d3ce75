/*
 * Stand-in for the games service's saved games (no network): committed snapshots are kept in
 * memory by name, so a saved snapshot reads back; an opened snapshot stays open until it is
 * committed or discarded. See README, stubs/.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {
	public final Map<String, byte[]> saved = new ConcurrentHashMap<String, byte[]>();
	public final Set<Snapshot> opened = ConcurrentHashMap.newKeySet();

	public static class OpenSnapshotResult {
		final Status status;
		final Snapshot snapshot;

		OpenSnapshotResult(Status status, Snapshot snapshot) {
			this.status = status;
			this.snapshot = snapshot;
		}

		public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		byte[] data = saved.get(name);
		if (data == null && !createIfNotFound)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND), null));
		Snapshot snapshot = new Snapshot(name, data == null ? new byte[0] : data);
		opened.add(snapshot);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(GamesStatusCodes.STATUS_OK), snapshot));
	}

	public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		saved.put(snapshot.name, snapshot.data);
		opened.remove(snapshot);
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		opened.remove(snapshot);
	}
}
