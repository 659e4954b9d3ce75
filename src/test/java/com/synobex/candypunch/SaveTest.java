/*
 * Checks where saves go, which copy wins on load, and how stamina refills from the clock. Local
 * saves are read back from the preferences, and cloud saves from Games.Snapshots.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	Host host = new Host();

	static String saved() {
		// The "player" entry of the "game" preferences holds the save as Base64.
		return Base64Coder.decodeString(Gdx.app.getPreferences("game").getString("player"));
	}

	@Test
	public void savesGoToPreferencesAndTheCloudAndTheMenuReloadsThem() {
		host.toMenu();
		host.game.player.addCoin(1000);
		host.game.saveGame();
		// 500 starting coins plus 1000 gives coin:1500.
		assertTrue(saved().contains("coin:1500"));
		// The cloud write happens on another thread, so this waits for the snapshot to match the
		// local save.
		assertTrue(Host.eventually(() -> saved().equals(new String(Games.Snapshots.saved.getOrDefault("default9", new byte[0])))));

		host.game.player.addCoin(5);
		host.leaveAndReturn(null);
		// The 5 coins added after saving are lost, because returning reloads the stored 1500.
		assertEquals(1500, host.game.player.getCoin());
	}

	@Test
	public void onlyANewerCloudSaveReplacesTheLocalOne() {
		Player cloud = new Player();
		cloud.addCoin(7277);
		cloud.saveVersion = 99;
		Games.Snapshots.saved.put("default9", cloud.prepareSave().getBytes());
		host.toMenu();
		// 500 starting coins plus 7277 gives 7777, so the cloud save with version 99 replaced the
		// local one and was then written locally.
		assertEquals(7777, host.game.player.getCoin());
		assertTrue(Host.eventually(Games.Snapshots.opened::isEmpty));
		assertTrue(saved().contains("coin:7777"));

		cloud.addCoin(1);
		cloud.saveVersion = host.game.player.getSaveVersion() - 2;
		// A version two below the local one is refused, so coins stay at 7777.
		assertFalse(host.game.loadGame(cloud.prepareSave()));
		assertEquals(7777, host.game.player.getCoin());
	}

	@Test
	public void staminaComesBackEveryQuarterHourAndForTheTimeAwayUpToFive() {
		host.toMenu();
		Player player = host.game.player;
		player.staminaLastUpdate -= 60 * 60 * 1000;
		player.play();
		host.game.saveGame();
		host.leaveAndReturn(null);
		// After leaveAndReturn, game.player is a new object, so it is fetched again.
		assertEquals(4, host.game.player.getStamina());
		player = host.game.player;
		player.addStamina(1);
		player.play();
		player.play();
		// From 3, each 15 minutes adds one: 4 here, and after 30 more only 5, the cap.
		host.pass(15 * 60 * 1000);
		assertEquals(4, player.getStamina());
		host.pass(15 * 60 * 1000);
		host.pass(15 * 60 * 1000);
		assertEquals(5, player.getStamina());

		for (int k = 0; k < 4; k++) player.play();
		// From 1, 31 minutes away adds two, which gives 3.
		player.staminaLastUpdate -= 31 * 60 * 1000;
		host.game.saveGame();
		host.leaveAndReturn(null);
		assertEquals(3, host.game.player.getStamina());
		player = host.game.player;
		// The spare minute from before plus these 14 make a full quarter hour, so stamina rises to
		// 4.
		player.staminaLastUpdate -= 14 * 60 * 1000;
		host.game.saveGame();
		host.leaveAndReturn(null);
		assertEquals(4, host.game.player.getStamina());
		player = host.game.player;
		// Ten hours away adds many quarter hours, but stamina stops at 5.
		player.staminaLastUpdate -= 10 * 60 * 60 * 1000;
		host.game.saveGame();
		host.leaveAndReturn(null);
		assertEquals(5, host.game.player.getStamina());
	}
}
