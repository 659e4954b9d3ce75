/*
 * Plays level 1 on a board the test paints itself, to check which candies clear and how clears
 * score, chain into combos and fever, and apply items. start keeps the enemy alive and slow, and
 * paint rebuilds the board before each case.
 */
package com.synobex.candypunch.actor;

import static org.junit.Assert.*;

import com.synobex.candypunch.Host;
import com.synobex.candypunch.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JarRulesTest {
	Host host = new Host();
	GameScreen screen;
	CandyJar jar;

	void start() {
		host.toMenu();
		screen = host.play(1);
		jar = screen.getCandyJar();
		screen.getPlayer().getModel().accuracy = 1;
		// Full accuracy, enemy health 1000 and an attack timer of 1000 keep the enemy alive and
		// out of the way during the checks.
		screen.getEnemy().health = screen.getEnemy().model.health = 1000;
		((com.synobex.candypunch.model.EnemyModel) screen.getEnemy().model).attackTimer = 1000;
	}

	/** A board of single candies, but for a group of the color in the cells {row, column}. */
	void paint(int color, int[]... cells) {
		// 1.1 s lets the last tap's clearing and combo window end.
		host.run(1.1f);
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++) {
				jar.candies[i][j].resetCandy();
				// A checkerboard of colors 1 and 2 has no two equal neighbours, so no group forms
				// by itself.
				jar.candies[i][j].setCandy((i + j) % 2 + 1);
			}
		for (int[] c : cells) jar.candies[c[0]][c[1]].setCandy(color);
		// candyAvailables has to be rebuilt after painting, or taps use the old groups.
		jar.checkAvailability();
	}

	/** Taps the cell and returns the score it made. */
	int tap(int i, int j) {
		int score = screen.getScore();
		host.tap(jar.candies[i][j]);
		return screen.getScore() - score;
	}

	@Test
	public void onlyGroupsOfThreeOrMoreClearAndTheWholeGroupClears() {
		start();
		paint(3, new int[] {0, 0}, new int[] {0, 1}, new int[] {6, 4}, new int[] {6, 5}, new int[] {6, 6});
		// The pair at row 0 is too small, and only the three at row 6 counts as a group.
		assertEquals(1, jar.candyAvailables.size());
		assertEquals(0, tap(0, 0));
		paint(4, new int[] {6, 0}, new int[] {6, 1}, new int[] {6, 2}, new int[] {5, 0});
		assertEquals(1, jar.candyAvailables.size());
		assertEquals(4, jar.getSameColorMax());
		// An L of four scores 10 per candy, 40 in all.
		assertEquals(4 * 10, tap(6, 1));
	}

	@Test
	public void chainedClearsMakeCombosFeverAndFireTheSpecial() {
		start();
		// A clear with no combo running starts at combo 0.
		screen.candyDestroyed(3, 0, 0);
		assertEquals(0, screen.getCombo());
		for (int k = 1; k <= 8; k++) {
			host.run(0.5f);
			int score = screen.getScore();
			screen.candyDestroyed(3, 0, 0);
			assertEquals(k, screen.getCombo());
			// Each clear inside 0.5 s adds one to the combo and scores (1 + 0.5k) × 3 × 10: 45 at
			// k = 1 and 150 at k = 8.
			assertEquals((int) ((1 + 0.5f * k) * 3 * 10), screen.getScore() - score);
		}
		assertTrue(screen.isOnFever());
		// Eight chained clears turn fever on and fill the special gauge to 3.
		assertEquals(3, screen.getPlayer().getSpecialGauge(), 0);
		for (int k = 0; k < 22; k++) {
			host.run(0.5f);
			screen.candyDestroyed(3, 0, 0);
		}
		// Fever ends after the next 22 clears, but the combo runs on until 1.1 s with no clear,
		// and then the gauge is back to 0.
		assertFalse(screen.isOnFever());
		assertTrue(screen.isOnCombo());
		host.run(1.1f);
		assertFalse(screen.isOnCombo());
		assertEquals(0, screen.getPlayer().getSpecialGauge(), 0);
	}

	@Test
	public void aSpecialCandyClearsEveryOtherRowOrColumn() {
		start();
		paint(5, new int[] {2, 3});
		int score = tap(2, 3);
		// A special clears every other row or column of 7: four lines (280) or three (210), at 10
		// per candy.
		assertTrue("score " + score, score == 4 * 7 * 10 || score == 3 * 7 * 10);
	}

	@Test
	public void theSpecialBoosterPlacesThreeSpecialCandies() {
		start();
		// Seeded so that the 60 boards repeat across runs.
		com.badlogic.gdx.math.MathUtils.random.setSeed(1);
		for (int k = 0; k < 60; k++) {
			// Only the fourth booster is on, and each board must hold exactly three special
			// candies.
			CandyJar boosted = new CandyJar(screen, new boolean[] {false, false, false, true});
			int specials = 0;
			for (int i = 0; i < 7; i++)
				for (int j = 0; j < 7; j++) specials += boosted.candies[i][j].isSpecialCandy() ? 1 : 0;
			assertEquals(3, specials);
		}
	}

	@Test
	public void clearedItemsHealBombAndFreezeAndCoinsAreCollected() {
		start();
		PlayerBoxer player = screen.getPlayer();
		EnemyBoxer enemy = screen.getEnemy();
		player.addHealth(-50);
		paint(3, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});
		jar.candies[0][1].setItem(0);
		tap(0, 1);
		// Item 0 heals, so health ends at 70 after the 50 taken above.
		assertEquals(70, player.getHealth(), 0);

		paint(3, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});
		jar.candies[0][1].setItem(1);
		float health = enemy.getHealth();
		tap(0, 1);
		host.run(1);
		// Item 1 costs the enemy 10 plus 6 × 10 within the second.
		assertEquals(health - 10 - 6 * 10, enemy.getHealth(), 0);

		paint(3, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});
		jar.candies[0][1].setItem(2);
		tap(0, 1);
		host.run(1);
		assertTrue(enemy.isFreeze());
		health = player.getHealth();
		enemy.attack(9);
		host.run(1);
		// While frozen, the enemy's attack does no damage, and the freeze is over within the next
		// 7 s.
		assertEquals(health, player.getHealth(), 0);
		host.run(7);
		assertFalse(enemy.isFreeze());

		paint(3, new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 2});
		jar.candies[0][1].setCoin(5);
		int coins = host.game.player.getCoin();
		tap(0, 1);
		assertEquals(5, screen.getCoin());
		// A coin item counts on the screen and reaches the player's coins right away.
		assertEquals(coins + 5, host.game.player.getCoin());
	}
}
