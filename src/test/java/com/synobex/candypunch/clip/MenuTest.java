/*
 * Robolectric tests that drive the menu, options, hero and pay-for-level flows through a fresh
 * Host for each test. Each test sets Player state directly, reaches the menu, taps buttons found
 * by label, actor or atlas region, and then checks dialog text, HUD holders and the Player's
 * fields. State set before the menu is reached, such as XP or completed levels, is what the menu
 * shows on entry. Several tests save, reload, or leave and return, to check that a change was
 * kept.
 */
package com.synobex.candypunch.clip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.synobex.candypunch.Host;
import com.synobex.candypunch.Player;
import com.synobex.candypunch.screen.CoinScreen;
import com.synobex.candypunch.screen.HeroScreen;
import com.synobex.candypunch.screen.MenuScreen;
import com.synobex.candypunch.screen.StoryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Host host = new Host();
	/**
	 * Captured once, at construction. Where a test replaces host.game.player by reloading, this
	 * field still holds the earlier object, so those checks read host.game.player instead.
	 */
	Player player = host.game.player;

	/** The image button that shows the region of the general atlas. */
	ImageButton imageButton(String region) {
		// Buttons are matched by the identity of their TextureRegion, so this relies on the asset
		// manager giving back the atlas the buttons were built from. Every ImageButton's upTexture
		// is cast to TextureRegionDrawable, and null comes back when no button matches.
		TextureAtlas atlas = host.game.asset.get("atlas/general.atlas", TextureAtlas.class);
		for (ImageButton b : host.all(ImageButton.class))
			if (((TextureRegionDrawable) b.upTexture).getRegion() == atlas.findRegion(region)) return b;
		return null;
	}

	/** Whether the full-screen help overlay is showing. */
	boolean helpShown() {
		// The overlay is recognised only by its 520 by 800 size and its visibility, so any other
		// visible actor of exactly that size would also count.
		for (Actor a : host.all(Actor.class)) if (a.getWidth() == 520 && a.getHeight() == 800 && a.isVisible()) return true;
		return false;
	}

	/**
	 * Matches a text holder by its value and text joined with a colon: value 4 with text 15:00
	 * gives 4:15:00, and value -1 with text 1,234,567 gives -1:1,234,567.
	 */
	boolean hud(String valueAndText) {
		for (TextHolder t : host.all(TextHolder.class)) if ((t.value + ":" + t.text).equals(valueAndText)) return true;
		return false;
	}

	@Test
	public void menuShowsLevelsTheHudAndAHelpThatStaysClosed() {
		player.completeLevel(1, 1234567, 2);
		host.until(StoryScreen.class);
		host.tap("Skip");
		host.until(MenuScreen.class);
		assertEquals(20, host.all(LevelButton.class).size);
		assertEquals(2, ((LevelButton) host.stage().getRoot().findActor("level1")).starNum);
		assertEquals(0, ((LevelButton) host.stage().getRoot().findActor("level2")).starNum);
		player.play();
		host.frame();
		assertTrue(hud("1:0%"));
		assertTrue(hud("4:15:00"));
		assertTrue(hud("-1:1,234,567"));
		assertEquals(500, host.find(CoinHolder.class).coin);
		StarHolder stars = host.find(StarHolder.class);
		assertEquals(2, stars.starNum);
		assertEquals(60, stars.starMax);

		// A tap at the middle of the 520 by 800 screen dismisses the help. The player is then
		// nulled, so loadGame must rebuild it from the saved data, and menuHelp is checked there.
		host.tapAt(260, 400);
		assertFalse(player.menuHelp);
		host.game.player = null;
		host.game.loadGame();
		assertFalse(host.game.player.menuHelp);
		host.run(0.5f);
		assertTrue(host.find(LevelButton.class).isVisible());
		assertFalse(helpShown());
	}

	@Test
	public void lockedLevelsSayWhatOpensThem() {
		host.toMenu();
		host.tap(host.stage().getRoot().findActor("level2"));
		assertTrue(host.shows("Level locked!"));
		assertFalse(host.shows("stars to open it"));
		host.tap("Cancel");
		host.tap(host.stage().getRoot().findActor("level6"));
		assertTrue(host.shows("Level locked!\nYou need 10 stars to open it!"));
	}

	@Test
	public void withoutStaminaCoinsPayForTheLevel() {
		host.toMenu();
		while (player.play()) ;
		host.tap(host.stage().getRoot().findActor("level1"));
		assertTrue(host.shows("Play now with coins?"));
		host.tap("200 coins");
		assertEquals(300, player.getCoin());
		assertTrue(host.shows("Level 1"));
		host.tap("Cancel");
		assertEquals(500, player.getCoin());

		// buyItem(400) leaves fewer than the 200 coins the offer costs, so the same offer now
		// fails and leads to the coin screen.
		player.buyItem(400);
		host.tap(host.stage().getRoot().findActor("level1"));
		host.tap("200 coins");
		assertTrue(host.shows("Not enough coin!"));
		host.tap("Get Coins");
		host.until(CoinScreen.class);
	}

	@Test
	public void levelUpIsShownAndPaysOnClose() {
		// XP is added before the menu is reached, so the level-up dialog shows as soon as the menu
		// appears.
		player.addXp(20);
		host.toMenu();
		assertTrue(host.shows("Level Up!"));
		assertTrue(host.shows("Level up to 2!"));
		long saves = player.getSaveVersion();
		host.tap("Thanks");
		assertEquals(1000, player.getCoin());
		assertTrue(player.getSaveVersion() > saves);
		assertFalse(player.isLevelup());

		// 60 grants of 20000 XP, 1,200,000 in all, are saved and reloaded, and the reloaded player
		// reports a level XP of 62.
		for (int k = 0; k < 60; k++) player.addXp(20000);
		host.game.saveGame();
		host.leaveAndReturn(null);
		assertEquals(62, host.game.player.getLevelXp());
	}

	@Test
	public void optionsSwitchMusicSoundAndShowHelp() {
		host.toMenu();
		Music music = host.game.asset.get("sound/music.mp3", Music.class);
		assertTrue(music.isPlaying());
		host.tap(imageButton("option_button"));
		// Each toggle is labelled with its current state, so tapping "Music ON" turns the music
		// off and relabels the button "Music OFF".
		host.tap("Music ON");
		assertFalse(player.music);
		assertFalse(music.isPlaying());
		host.tap("Music OFF");
		assertTrue(music.isPlaying());
		host.tap("Music ON");
		host.tap("Sound ON");
		assertFalse(player.sound);
		assertNotNull(host.button("Sound OFF"));
		host.tap("Close");
		assertNull(host.button("Close"));
		host.leaveAndReturn(null);
		assertFalse(host.game.player.music);
		assertFalse(host.game.player.sound);
		assertFalse(music.isPlaying());
		host.tap(imageButton("option_button"));
		host.tap("Help");
		assertTrue(helpShown());
	}

	@Test
	public void backAsksBeforeEndingTheGame() {
		host.toMenu();
		host.back();
		assertTrue(host.shows("Do you want to end the game?"));
		host.tap("Cancel");
		assertFalse(host.shows("Do you want to end the game?"));
		host.back();
		host.tap(" OK ");
		host.frame();
		assertTrue(host.launcher.isFinishing());
	}

	@Test
	public void leaderboardAndAchievementsOpenTheGamesService() {
		host.toMenu();
		host.tap(imageButton("leader_button"));
		// Robolectric's getNextStartedActivityForResult removes the intent it returns, so the next
		// call sees only the achievements intent.
		Intent leaderboard = shadowOf(host.launcher).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", leaderboard.getAction());
		host.tap(imageButton("achieve_button"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(host.launcher).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void heroesAreBrowsedUpgradedAndUnlocked() {
		host.toMenu();
		host.tap(imageButton("upgrade_button"));
		host.until(HeroScreen.class);
		SnapshotArray<UpgradeProgressHolder> bars = host.all(UpgradeProgressHolder.class);
		assertEquals(4, bars.size);
		host.tap(bars.get(0).helpButton);
		assertTrue(host.shows("Your health"));
		// After confirmation, the health upgrade costs 200 coins (500 down to 300) and gives level
		// 1 with health 120.
		host.tap(bars.get(0).button);
		assertTrue(host.shows("Are you sure?"));
		host.tap("Upgrade");
		assertEquals(300, player.getCoin());
		assertEquals(1, player.getSelectedHero().healthLevel);
		assertEquals(120, player.getSelectedHero().health, 0);

		// The right arrow is whichever of the two has x above 200, so the choice does not depend
		// on the order in which host.all returns them.
		ArrowButton right = host.all(ArrowButton.class).get(0).getX() > 200 ? host.all(ArrowButton.class).get(0) : host.all(ArrowButton.class).get(1);
		host.tap(right);
		assertEquals(0, player.getSelectedHeroID());
		assertEquals("power(level1)", bars.get(1).label);
		assertEquals(1, host.find(com.synobex.candypunch.actor.PlayerBoxer.class).getModel().id);
		// With 300 coins the 5,000-coin unlock fails. After adding 5000 there are 5300, and paying
		// 5000 leaves 300.
		host.tap("UNLOCK (5,000 coins)");
		host.tap("Unlock");
		assertTrue(host.shows("Not enough coin"));
		host.tap("Cancel");
		player.addCoin(5000);
		host.tap("UNLOCK (5,000 coins)");
		host.tap("Unlock");
		assertTrue(player.getHeroes().get(1).unlocked);
		assertEquals(300, player.getCoin());
		host.tap(right);
		host.tap(right);
		host.tap(right);
		assertEquals(1, player.getSelectedHeroID());
		host.back();
		host.until(MenuScreen.class);
	}
}
