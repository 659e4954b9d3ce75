/*
 * Checks the pure progression rules on Player and Level: stars from score thresholds, best results
 * per level and how levels unlock.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Host host = new Host();

	@Test
	public void starsComeFromTheLevelsThresholds() {
		Level level = new Level(0);
		// getStar counts the thresholds reached: 1399 gives 0, 1400 gives 1, 2199 gives 2 and 2200
		// gives 3.
		assertArrayEquals(new int[] {1400, 1800, 2200}, level.getModel().stars);
		assertEquals(0, level.getStar(1399));
		assertEquals(1, level.getStar(1400));
		assertEquals(2, level.getStar(2199));
		assertEquals(3, level.getStar(2200));
	}

	@Test
	public void levelsOpenByThePreviousLevelOrByStars() {
		Player p = host.game.player;
		p.completeLevel(1, 1500, 1);
		assertEquals(1, p.getStar());
		assertEquals(1500, p.getHighScore());
		assertTrue(p.isLevelUnlocked(1));
		assertFalse(p.isLevelUnlocked(2));
		// A worse score leaves the level at 1 star even though 3 stars are passed.
		p.completeLevel(1, 1000, 3);
		assertEquals(1, p.getStar());
		// A better score raises both the stars and the high score.
		p.completeLevel(1, 2300, 3);
		assertEquals(3, p.getStar());
		assertEquals(2300, p.getHighScore());
		p.completeLevel(2, 2300, 3);
		p.completeLevel(3, 2300, 3);
		// A zero-star completion changes isLevelUnlocked(4) but not isLevelUnlocked(5).
		p.completeLevel(4, 1000, 0);
		assertTrue(p.isLevelUnlocked(4));
		assertFalse(p.isLevelUnlocked(5));
		p.completeLevel(4, 1500, 1);
		// 3 + 3 + 3 + 1 = 10 stars, and with this total isLevelUnlocked(5) turns true.
		assertEquals(10, p.getStar());
		assertTrue(p.isLevelUnlocked(5));
		assertFalse(p.isLevelUnlocked(6));
	}
}
