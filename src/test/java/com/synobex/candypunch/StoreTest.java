/*
 * Checks the coin store: only completed purchases pay, what each pack gives and whether it turns
 * ads off, the daily share reward and its rules, and where the banner and interstitial ads show.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.pay.Transaction;
import com.synobex.candypunch.clip.CoinHolder;
import com.synobex.candypunch.screen.CoinScreen;
import com.synobex.candypunch.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	Host host = new Host();
	/**
	 * Read once; tests that reload the save read host.game.player again instead.
	 */
	Player player = host.game.player;

	/** Taps the coin holder on the menu, which opens the store. */
	void openStore() {
		// The coin holder on the menu opens the store.
		host.tap(host.find(CoinHolder.class));
		host.until(CoinScreen.class);
	}

	/**
	 * Gives billing a completed purchase of the SKU, made now, as the store would after payment.
	 */
	void purchase(String sku) {
		Transaction t = new Transaction();
		t.setIdentifier(sku);
		t.setPurchaseTime(new Date());
		host.game.billing.handlePurchase(t);
	}

	@Test
	public void storeSellsThroughTheStoreOnlyAndPaysCompletedPurchases() {
		host.toMenu();
		openStore();
		host.tap("Buy 0.99 USD");
		host.tap("Buy 4.99 USD");
		// Tapping buy only starts the store flow, so coins stay at the starting 500.
		assertEquals(500, player.getCoin());

		purchase(Constant.SKU_COIN1);
		// The first pack gives 10000 coins and keeps ads on; the second gives 45000 and turns them
		// off; the third gives 75000.
		assertEquals(10500, player.getCoin());
		assertTrue(player.ads);
		purchase(Constant.SKU_COIN2);
		assertEquals(55500, player.getCoin());
		assertFalse(player.ads);
		assertFalse(host.bannerShown());
		purchase(Constant.SKU_COIN3);
		assertEquals(130500, player.getCoin());
		host.back();
		host.until(MenuScreen.class);
		// Clearing the player and loading shows that the purchases were saved.
		host.game.player = null;
		host.game.loadGame();
		assertEquals(130500, host.game.player.getCoin());
	}

	@Test
	public void sharingPaysOncePerDay() {
		host.toMenu();
		openStore();
		host.tap("Get free coins");
		host.tap("Share");
		// Share opens the system chooser.
		Intent chooser = shadowOf(host.launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Coming back to the app from sharing pays 150 coins, 500 + 150 = 650.
		host.leaveAndReturn(null);
		assertTrue(host.shows("This is your free 150 coins."));
		host.tap("Ok");
		assertEquals(650, player.getCoin());

		host.tap("Get free coins");
		host.tap("Share");
		// A second share on the same day shows the come-back message and pays nothing.
		host.leaveAndReturn(null);
		assertTrue(host.shows("Share again tomorrow"));
		assertFalse(host.shows("This is your free"));
		host.tap("Ok");
		assertEquals(650, player.getCoin());
	}

	@Test
	public void shareRulesNeedANewDayAndAnHourlyGapOrAReboot() {
		long day = 86400000L, now = System.currentTimeMillis(), boot = android.os.SystemClock.elapsedRealtime();
		android.content.SharedPreferences prefs = host.launcher.getSharedPreferences("game", Context.MODE_PRIVATE);
		// A day-old share passes if its boot time is over two hours back (7200001 ms) or later
		// than the current elapsed time, which means a reboot; exactly one hour back fails, and so
		// does a share made now.
		long[][] cases = {
				// last share's real time, its boot time, expected
				{now - day, boot - 7200001L, 1},
				{now - day, boot + 1000, 1},
				{now - day, boot - 3600000L, -1},
				{now, boot - 7200001L, -1},
		};
		for (long[] c : cases) {
			prefs.edit().putLong("last_share_real_time", c[0]).putLong("last_share_boot_time", c[1]).commit();
			// share = 2 before each check; share = 1 gives 0 whatever is stored.
			host.launcher.share = 2;
			assertEquals(c[2], host.launcher.checkShare());
		}
		host.launcher.share = 1;
		assertEquals(0, host.launcher.checkShare());
	}

	@Test
	public void adsShowOnlyInTheirScreensAndWhileOn() {
		host.toMenu();
		assertFalse(host.bannerShown());
		openStore();
		// The store shows the banner and preloads an interstitial.
		assertTrue(host.bannerShown());
		assertTrue(host.launcher.interstitial.isLoaded());
		host.back();
		host.until(MenuScreen.class);
		assertFalse(host.bannerShown());
		// Leaving the store shows the interstitial once and hides the banner.
		assertEquals(1, host.launcher.interstitial.shown);

		player.ads = false;
		openStore();
		assertFalse(host.bannerShown());
		// With ads off, neither a banner nor an interstitial loads.
		assertFalse(host.launcher.interstitial.isLoaded());
	}
}
