/*
 * Drives each achievement trigger through host.game.achievement and checks the IDs recorded in
 * Games.Achievements.unlocked, which Host clears on construction. Triggers fired on the menu
 * unlock nothing, while the same triggers after host.play(1) do. Player state such as stars, hero
 * level and coins is set directly, so each check tests one threshold.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {
	Host host = new Host();

	/**
	 * Polls through Host.eventually because unlocking runs on the game's own threads, so every
	 * assertFalse on it waits the full two seconds.
	 */
	static boolean unlocked(String id) {
		return Host.eventually(() -> Games.Achievements.unlocked.contains(id));
	}

	@Test
	public void eachAchievementUnlocksOnItsEvent() {
		host.toMenu();
		Achievement a = host.game.achievement;
		Player p = host.game.player;
		a.useCombo(24);
		a.winLevel();
		a.useSpecial();
		a.useSpecial();
		a.useSpecial();
		a.useSpecial();
		// A combo of 24, a win and four specials on the menu leave the set empty.
		assertTrue(Games.Achievements.unlocked.isEmpty());
		host.play(1);
		a.useSpecial();
		assertFalse(unlocked(Achievement.ID_USE_SPECIAL));
		a.useSpecial();
		a.useSpecial();
		a.useSpecial();
		a.useSpecial();
		assertTrue(unlocked(Achievement.ID_USE_SPECIAL));

		a.beatEnemy();
		assertTrue(unlocked(Achievement.ID_FIRST_PUNCH));
		// The combo goes in at 25 here, while the 24 above was given on the menu.
		a.useCombo(25);
		assertTrue(unlocked(Achievement.ID_COMBO));
		// Ten levels at three stars each give 30 stars, which unlocks the star achievement but not
		// the clear one, which needs level 20 completed, even with a score of 10 and zero stars.
		for (int level = 1; level <= 10; level++) p.completeLevel(level, 999999, 3);
		a.winLevel();
		assertTrue(unlocked(Achievement.ID_STAR));
		assertFalse(unlocked(Achievement.ID_CLEAR_LEVEL));
		p.completeLevel(20, 10, 0);
		a.winLevel();
		assertTrue(unlocked(Achievement.ID_CLEAR_LEVEL));

		a.upgradeHero();
		assertFalse(unlocked(Achievement.ID_UPGRADE_MAXIMUM));
		p.getSelectedHero().accuracyLevel = 4;
		a.upgradeHero();
		assertTrue(unlocked(Achievement.ID_UPGRADE_MAXIMUM));

		a.buyCoin();
		assertTrue(unlocked(Achievement.ID_BUY_COIN));
		// This brings coins to exactly 50000, which leaves the deposit locked, and the one coin
		// added next unlocks it.
		p.addCoin(50000 - p.getCoin());
		a.checkCoin();
		assertFalse(unlocked(Achievement.ID_DEPOSIT));
		p.addCoin(1);
		a.checkCoin();
		assertTrue(unlocked(Achievement.ID_DEPOSIT));

		// Four losses, a win and one loss do not unlock it; the four losses that follow do.
		for (int i = 0; i < 4; i++) a.loseLevel();
		a.winLevel();
		a.loseLevel();
		assertFalse(unlocked(Achievement.ID_HARD_TIME));
		for (int i = 0; i < 4; i++) a.loseLevel();
		assertTrue(unlocked(Achievement.ID_HARD_TIME));
		a.unlockHero();
		assertTrue(unlocked(Achievement.ID_UNLOCK_HERO));
		Set<String> all = Games.Achievements.unlocked;
		// Each of the ten IDs checked above is in the set once.
		assertEquals(10, all.size());
	}
}
