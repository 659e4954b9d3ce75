/*
 * Follows a first launch from the splash through sign-in and the story to the menu, and checks
 * that stored launch counts open the rate prompt.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;

import com.synobex.candypunch.screen.ConnectionScreen;
import com.synobex.candypunch.screen.LoadingScreen;
import com.synobex.candypunch.screen.MenuScreen;
import com.synobex.candypunch.screen.SplashScreen;
import com.synobex.candypunch.screen.StoryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Host host = new Host();

	@Test
	public void launchSignsInTellsTheStoryAndReachesTheMenu() {
		host.until(SplashScreen.class);
		// Saving on the splash does not start a connection.
		host.game.saveGame();
		assertFalse(host.launcher.isConnecting());
		host.until(ConnectionScreen.class);
		host.until(StoryScreen.class);
		assertTrue(host.launcher.gameHelper.isSignedIn());
		assertFalse(host.launcher.isConnecting());
		assertNotNull(host.button("Skip"));
		// After 5.1 s of story the Skip button is gone, and Continue takes its place as the way
		// on.
		host.run(5.1f);
		assertNull(host.button("Skip"));
		host.tap("Continue");
		host.until(LoadingScreen.class);
		host.until(MenuScreen.class);
		// The story atlas is unloaded once the menu is reached.
		assertFalse(host.game.asset.isLoaded("atlas/story.atlas"));
		// A fresh launch shows no dialog, which is the opposite of the rate case below.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptComesAfterTenLaunchesAndSevenDays() {
		// Written before toMenu, so whatever reads these on the way to the menu sees nine launches
		// and a first launch eight days back (8 × 86400000 ms).
		host.launcher.getSharedPreferences("apprate", Context.MODE_PRIVATE).edit().putLong("launches", 9)
				.putLong("first_launch", System.currentTimeMillis() - 8 * 86400000L).commit();
		host.toMenu();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Rate Candy Punch", shadowOf(prompt).getTitle().toString());
	}

	/**
	 * Wraps the Robolectric shadow lookup so that the dialog's title can be read.
	 */
	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
