/*
 * Stand-in for the games service (no network): saved games, leaderboard scores and unlocked
 * achievements are kept in memory for as long as the process runs. See README, stubs/.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Games {
	public static final Snapshots Snapshots = new Snapshots();
	public static final LeaderboardService Leaderboards = new LeaderboardService();
	public static final AchievementService Achievements = new AchievementService();

	public static class LeaderboardService {
		/** The best score submitted to each leaderboard. */
		public final Map<String, Integer> scores = new ConcurrentHashMap<String, Integer>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Integer best = scores.get(leaderboardId);
			if (best == null || score > best) scores.put(leaderboardId, (int) score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
		}
	}

	public static class AchievementService {
		public final Set<String> unlocked = ConcurrentHashMap.newKeySet();

		public void unlock(GoogleApiClient client, String achievementId) {
			unlocked.add(achievementId);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
