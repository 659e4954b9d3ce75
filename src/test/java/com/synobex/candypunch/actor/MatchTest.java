/*
 * Plays whole matches from the menu: the level dialog's boosters and stamina, the help, ready and
 * run states, taps that punch or miss, enemy changes, winning, losing, pausing and the last level.
 * cell picks taps from the board's current groups, and beat ends a match by emptying each enemy's
 * health.
 */
package com.synobex.candypunch.actor;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.games.Games;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Host;
import com.synobex.candypunch.Level;
import com.synobex.candypunch.Player;
import com.synobex.candypunch.clip.ItemHolder;
import com.synobex.candypunch.clip.LevelDialog;
import com.synobex.candypunch.screen.GameScreen;
import com.synobex.candypunch.screen.MenuScreen;
import com.synobex.candypunch.screen.StoryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	Host host = new Host();

	/** A cell of a group that can be cleared, or with available false, one that can't. */
	static Candy cell(CandyJar jar, boolean available) {
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				if (!jar.candies[i][j].isSpecialCandy() && jar.candyAvailables.contains(jar.checkedCandies[i][j]) == available)
					return jar.candies[i][j];
		return null;
	}

	/** Beats every enemy of the match by lowering its health, until the finish dialog shows. */
	void beat(GameScreen screen) {
		// Health is emptied only in the run state, so the enemy-change pause between enemies is
		// waited out; 600 frames bounds the wait.
		for (int i = 0; i < 600 && host.button("Continue") == null; i++) {
			if (screen.getState() == Constant.STATE_RUN) screen.getEnemy().addHealth(-screen.getEnemy().getHealth());
			host.frame();
		}
	}

	@Test
	public void levelDialogChargesBoostersAndPlayTakesStamina() {
		Player player = host.game.player;
		host.toMenu();
		host.tap(host.stage().getRoot().findActor("level1"));
		assertTrue(host.shows("Level 1"));
		assertTrue(host.shows("Number of enemy(s) : 1"));
		LevelDialog dialog = host.find(LevelDialog.class);
		ItemHolder heal = dialog.getBoosterHolders().get(0), bomb = dialog.getBoosterHolders().get(1);
		host.tap(heal);
		// A heal booster costs 75, and a second tap takes it back.
		assertEquals(425, player.getCoin());
		host.tap(heal);
		assertEquals(500, player.getCoin());
		host.tap(heal);
		host.tap("Cancel");
		// Cancel refunds a booster chosen in the dialog.
		assertEquals(500, player.getCoin());

		host.tap(host.stage().getRoot().findActor("level1"));
		host.tap(heal);
		host.tap(bomb);
		host.tap("Play");
		// Heal 75 plus bomb 50 from 500 leaves 375, and Play uses one stamina.
		assertEquals(375, player.getCoin());
		assertEquals(4, player.getStamina());
		CandyJar jar = host.until(GameScreen.class).getCandyJar();
		int heals = 0, bombs = 0;
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++) {
				heals += jar.candies[i][j].getItem() == 0 ? 1 : 0;
				bombs += jar.candies[i][j].getItem() == 1 ? 1 : 0;
			}
		// Each chosen booster places three of its items on the board: 0 heal, 1 bomb.
		assertEquals(3, heals);
		assertEquals(3, bombs);
	}

	@Test
	public void tapsClearScoreAndPunchWhileWrongTapsAndTimeMakeTheEnemyAttack() {
		host.toMenu();
		host.tap(host.stage().getRoot().findActor("level1"));
		host.tap("Play");
		GameScreen screen = host.until(GameScreen.class);
		// The first play opens the game help; one tap closes it and clears gameHelp.
		assertEquals(Constant.STATE_HELP, screen.getState());
		host.tapAt(260, 400);
		assertFalse(host.game.player.gameHelp);
		assertEquals(Constant.STATE_READY, screen.getState());
		host.run(2.2f);
		assertEquals(Constant.STATE_RUN, screen.getState());

		EnemyBoxer enemy = screen.getEnemy();
		float full = enemy.getHealth();
		host.tap(cell(screen.getCandyJar(), true));
		assertTrue(screen.getScore() > 0);
		assertEquals(Boxer.PLAY_THROW, screen.getPlayer().getCurrentAnimationID());
		// The punch lands after a short flight, so it is retried over up to 20 taps 0.6 s apart.
		for (int i = 0; i < 20 && enemy.getHealth() == full; i++) {
			host.run(0.6f);
			host.tap(cell(screen.getCandyJar(), true));
		}
		assertTrue(enemy.getHealth() < full);

		host.run(1.1f);
		host.tap(cell(screen.getCandyJar(), false));
		boolean enemyThrew = false;
		// A wrong tap makes the enemy throw, so a Missile from it is on the stage.
		for (Actor a : host.stage().getActors()) enemyThrew |= a instanceof Missile && ((Missile) a).shooter == enemy;
		assertTrue(enemyThrew);

		enemy.timer = 0;
		host.run(((com.synobex.candypunch.model.EnemyModel) enemy.getModel()).attackTimer / 2);
		// The timer counts up between attacks and restarts when one fires, so it is past zero
		// halfway and near zero just after a full period.
		assertTrue(enemy.timer > 0);
		host.run(((com.synobex.candypunch.model.EnemyModel) enemy.getModel()).attackTimer / 2 + 0.1f);
		assertTrue(enemy.timer < 0.2f);
	}

	@Test
	public void winningSavesStarsScoreAndUnlocksTheNextLevel() {
		Player player = host.game.player;
		// Unlocked before the menu is built, so the level 3 button can be tapped.
		player.getLevels().get(2).unlocked = true;
		host.toMenu();
		GameScreen screen = host.play(3);
		EnemyBoxer first = screen.getEnemy();
		first.addHealth(-first.getHealth());
		host.frame();
		// Beating the first enemy changes enemy, and within 0.7 s the next one is in and play
		// runs.
		assertEquals(Constant.STATE_ENEMY_CHANGE, screen.getState());
		host.run(0.7f);
		assertNotSame(first, screen.getEnemy());
		assertEquals(Constant.STATE_RUN, screen.getState());
		int xp = player.getLevelXp();
		beat(screen);
		int score = screen.getScore();
		Level level = new Level(2);
		assertEquals(level.getStar(score), player.getStar());
		assertEquals(score, player.getHighScore());
		assertTrue(player.isLevelUnlocked(3));
		assertTrue(player.getLevelXp() > xp);
		assertTrue(host.shows("Level Complete!"));
		assertTrue(host.bannerShown());
		// Submitting to the leaderboard runs on another thread.
		assertTrue(Host.eventually(() -> Integer.valueOf(score).equals(Games.Leaderboards.scores.get("CgkIvv_L-YQLEAIQAQ"))));
		host.game.player = null;
		host.game.loadGame();
		// The high score survives a reload from the save.
		assertEquals(score, host.game.player.getHighScore());
		host.tap("Continue");
		host.until(MenuScreen.class);
	}

	@Test
	public void losingSavesAndLeavesForTheMenu() {
		host.toMenu();
		GameScreen screen = host.play(1);
		long saves = host.game.player.getSaveVersion();
		screen.getPlayer().addHealth(-1000);
		host.run(1.5f);
		assertTrue(host.shows("Level Failed!"));
		// A loss saves, which raises the save version.
		assertTrue(host.game.player.getSaveVersion() > saves);
		host.tap("Continue");
		host.until(MenuScreen.class);
	}

	@Test
	public void backKeyAndReturningToTheAppPause() {
		host.toMenu();
		GameScreen screen = host.play(1);
		host.back();
		// Back pauses the match and shows the pause dialog with the banner.
		assertEquals(Constant.STATE_PAUSED, screen.getState());
		assertNotNull(host.button("Help"));
		assertTrue(host.bannerShown());
		host.tap("Continue");
		assertEquals(Constant.STATE_RUN, screen.getState());
		assertFalse(host.bannerShown());

		host.leaveAndReturn(null);
		// Coming back to the app pauses the match again.
		assertEquals(Constant.STATE_PAUSED, screen.getState());
		host.tap("Menu");
		host.until(MenuScreen.class);
	}

	@Test
	public void winningTheLastLevelEndsTheEpisode() {
		// Index 19 is level 20, the last one.
		host.game.player.getLevels().get(19).unlocked = true;
		host.toMenu();
		beat(host.play(20));
		host.tap("Continue");
		host.until(StoryScreen.class);
		host.tap("Skip");
		host.until(MenuScreen.class);
		// After the story, the menu says the episode is complete.
		assertTrue(host.shows("Episode Complete"));
	}
}
