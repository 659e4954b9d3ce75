/*
 * Declares the ad, cloud save, leaderboard, achievement, rating and sharing calls the game makes.
 * On Android, AndroidLauncher implements them, and checkShare returns 1, -1 or 0.
 */
package com.synobex.candypunch;

public interface ApiResolver {
	public void showAds(boolean show);
	public void loadInterstitialAd();
	public void showInterstitialAd();
	
	public void connectServer();
	public void loadGame();
	public void saveGame(byte[] data);
	public void submitScore(int score);
	public void unlockAchievement(String achievementId);
	public void getLeaderboard();
	public void getAchievements();
	public boolean isConnecting();
	public void rateApp();
	public void shareApp();
	public int checkShare();
}
