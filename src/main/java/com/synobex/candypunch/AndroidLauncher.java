/*
 * Hosts the libGDX Game inside an Android layout and implements ApiResolver to give the game ads,
 * Google Play Games sign-in, cloud saves, leaderboard, achievements, rating and sharing. Ad and
 * rating work is posted with runOnUiThread, while Play Games calls run on new worker threads
 * because some of them block on await. The connecting flag is set by connect, load and save, and
 * is cleared when their thread ends or sign-in fails. isConnecting joins that flag with
 * GameHelper's own state. A successful sign-in leads to loadGame, and the share field moves from
 * shareApp to onStart to checkShare.
 */
package com.synobex.candypunch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;
import com.savegame.SavesRestoring;
import com.tjeannin.apprate.AppRate;

public class AndroidLauncher extends AndroidApplication implements ApiResolver, GameHelper.GameHelperListener{
	
	AdView adView;
	InterstitialAd interstitial;   
	
	//Game Service
    GameHelper gameHelper;
    /**
     * This flag is set before each background sign-in, load or save begins and is cleared when
     * that work ends.
     */
    boolean connecting = false;
    
    //Game
    Game game;
    
    /**
     * Share state: 0 means idle, 1 means the chooser was launched, 2 means the activity has
     * started again after it.
     */
    int share = 0;
    
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		//DoSmth
		SavesRestoring.DoSmth(this);

		//super
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		
		//Gdx
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		
		//Game
		game = new Game(this);
		
		//Gdx View
		ViewGroup gameContainer = (ViewGroup)findViewById(R.id.game_container);
		// The libGDX view goes into game_container, so the banner adView from the same layout can
		// sit beside it.
		gameContainer.addView(initializeForView(game, config));
		
		//admob
		adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);       
        
        //Game Service
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_SNAPSHOT);
        gameHelper.setup(this);
        // There is no automatic sign-in, so it begins only through connectServer, getLeaderboard
        // or getAchievements.
        gameHelper.setConnectOnStart(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		gameHelper.onStart(this);
		// Only a launched share (1) becomes 2, so an ordinary restart never makes checkShare grant
		// a reward.
		if(share == 1) share = 2;
	}	
	
	@Override
	public void onStop() {
		super.onStop();
		gameHelper.onStop();
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		gameHelper.onActivityResult(request, response, data);
	}	

	@Override
	public void showAds(final boolean show) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The banner shows only when both the caller and player.ads allow it. Otherwise it
				// is GONE and takes no layout space.
				if(show && game.player.ads) adView.setVisibility(View.VISIBLE);
				else adView.setVisibility(View.GONE);
			}
		});		
	}

	@Override
	public void loadInterstitialAd(){
		if(!game.player.ads) return;
		runOnUiThread(new Runnable() {
			public void run() {
				// The interstitial is created once and reused, and each call requests a fresh ad
				// for it.
				if(interstitial == null){
					interstitial = new InterstitialAd(AndroidLauncher.this);
					interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
				}
				
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});	
	}
	
	@Override
	public void showInterstitialAd() {		
		if(!game.player.ads) return;
		runOnUiThread(new Runnable() {
			public void run() {	
				// If no ad has finished loading, nothing is shown and nothing is queued.
				if(interstitial != null && interstitial.isLoaded()) interstitial.show();
			}
		});			
	}	

	@Override
	public void connectServer() {
		connecting = true;
      	new Thread(){
    		public void run(){    			         		    	
            	// When not signed in, the started sign-in reaches onSignInSucceeded, which calls
            	// loadGame.
            	if(gameHelper.isSignedIn()) loadGame();
            	else gameHelper.beginUserInitiatedSignIn();
    		}
      	}.start();		
	}

	@Override
	public void loadGame() {
		connecting = true;
		new Thread(){
    		public void run(){    			         		    			
                // await blocks this worker thread, and true asks Play Games to create the snapshot
                // if it does not exist.
                Snapshots.OpenSnapshotResult rs = Games.Snapshots.open(gameHelper.getApiClient(), "default9", true).await();
                int st = rs.getStatus().getStatusCode();
                if(st == GamesStatusCodes.STATUS_OK){
                	Snapshot snapshot = rs.getSnapshot();
                	String data = new String(snapshot.readFully());                                  
                	// game.saveGame(false) runs only when game.loadGame accepts the data. The
                	// snapshot is then discarded, so nothing is committed back.
                	if(game.loadGame(data)) game.saveGame(false);
                	Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
               	}
                connecting = false;
                
    		}
    	}.start();		
	}
	
	@Override
	public void saveGame(final byte[] data) {
		// When the user is not signed in, the data is not sent anywhere.
		if(gameHelper.isSignedIn()){
			connecting = true;
			new Thread(){
		 		public void run(){			         		    			
		             Snapshots.OpenSnapshotResult rs = Games.Snapshots.open(gameHelper.getApiClient(), "default9", true).await();
		             int st = rs.getStatus().getStatusCode();
		             if(st == GamesStatusCodes.STATUS_OK){
		            	 Snapshot snapshot = rs.getSnapshot();
		            	 // The bytes replace the snapshot contents and are committed with an empty
		            	 // metadata change.
		            	 snapshot.writeBytes(data);
		            	 SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
		            	 Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, metadataChange);
		            }
		             connecting = false;
		             
		 		}
		 	}.start();					
		}
	}	

	@Override
	public void submitScore(final int score) {
		if(gameHelper.isSignedIn()){
			new Thread(){
		 		public void run(){			         		    			
		 			Games.Leaderboards.submitScore(gameHelper.getApiClient(), "CgkIvv_L-YQLEAIQAQ", score);
		 		}
		 	}.start();					
		}
	}

	@Override
	public void unlockAchievement(final String achievementId) {
		if(gameHelper.isSignedIn()){
			new Thread(){
	 			public void run(){			         		    			
	 				Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
	 			}
	 		}.start();					
	
		}
	}
	
	@Override
	public void getLeaderboard() {
		if(gameHelper.isSignedIn()){
			// Request codes 100 and 101 return through onActivityResult to GameHelper.
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), "CgkIvv_L-YQLEAIQAQ"), 100);
		}
		else gameHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void getAchievements() {
		if(gameHelper.isSignedIn()){
			startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 101);
		}
		else gameHelper.beginUserInitiatedSignIn();
	}
	
	@Override
	public boolean isConnecting() {
		// The non-short-circuit OR evaluates both sides and is true if either one is busy.
		return connecting | gameHelper.isConnecting();
	}

	@Override
	public void onSignInFailed() {
		// Clearing the flag stops isConnecting from reporting true after a failed sign-in.
		connecting = false;
	}

	@Override
	public void onSignInSucceeded() {
		loadGame();
	}
	
	@Override
	public void rateApp() {
		runOnUiThread(new Runnable() {
			public void run() {	
				// The rating prompt waits for at least 7 days and 10 launches and is skipped after
				// a crash. init decides whether to show it.
				new AppRate(AndroidLauncher.this)
			    .setShowIfAppHasCrashed(false)
			    .setMinDaysUntilPrompt(7)
			    .setMinLaunchesUntilPrompt(10)
			    .init(); 
			}
		});
	}

	@Override
	public void shareApp() {
		// The flag is set before the chooser opens, so the following onStart can move it to 2.
		share = 1;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_title)));		
	}	

	// 1 = share rewarded, -1 = shared too soon, 0 = no share returned
	@Override
	public int checkShare(){
		int reward = 0;
		SharedPreferences prefs = getSharedPreferences("game", MODE_PRIVATE);
		if(share == 2){
			long lastRealTime = prefs.getLong("last_share_real_time", 0);
			// The default boot time of minus one day makes the first share pass the uptime test.
			// For example, at boot 5000: 5000 minus (-86400000) is greater than 7200000.
			long lastBootTime = prefs.getLong("last_share_boot_time", 0 - 24*60*60*1000);
			long currentRealTime = System.currentTimeMillis();
			long currentBootTime = SystemClock.elapsedRealtime();
			// Day numbers are whole UTC days since the epoch, so 23:59 and 00:01 on the next day
			// differ by 1. This is why the uptime test is also needed.
			int lastDay = (int)(lastRealTime / 86400000L);
			int today = (int)(currentRealTime / 86400000L);
			
			// Both times are stored for every returned share, even a refused one, so a share made
			// too soon restarts the wait.
			prefs.edit().
			putLong("last_share_real_time", System.currentTimeMillis()).
			putLong("last_share_boot_time", SystemClock.elapsedRealtime()).	
			commit();
			share = 0;
			// A reward needs a new calendar day and either a reboot (uptime below the stored
			// value) or more than 2 hours of uptime. Example: stored day 100 at 1000000 ms, now
			// day 101 at 9000000 ms: the difference of 8000000 is greater than 7200000, which
			// returns 1.
			if(today - lastDay >= 1 && (currentBootTime < lastBootTime || currentBootTime - lastBootTime > 7200000L)){
				reward = 1;
			}
			else reward = -1;		
		}
		else share = 0;
		
		return reward;
	}
}
