/*
 * Runs the launch in a Host until the menu shows, printing each screen as it becomes current and
 * then the player's progress.
 */
package com.synobex.candypunch;

import com.synobex.candypunch.screen.AbstractScreen;
import com.synobex.candypunch.screen.MenuScreen;
import com.synobex.candypunch.screen.StoryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host and plays it to the menu: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void toTheMenu() {
		Host host = new Host();
		AbstractScreen shown = null;
		// Has no frame limit, so a launch that never reaches the menu keeps running.
		while (!(shown instanceof MenuScreen)) {
			host.frame();
			Host.sleep(2);
			// Only a change of screen is printed.
			if (host.screen() == shown) continue;
			shown = host.screen();
			System.out.println("screen: " + shown.getClass().getSimpleName());
			if (shown instanceof StoryScreen) {
				// One second of story first, then Skip.
				host.run(1);
				host.tap("Skip");
			}
		}
		Player p = host.game.player;
		// Progress out of 60 stars, with XP and stamina status strings.
		System.out.println("XP level " + p.getLevelXp() + " (" + p.getLevelXpStatus() + "), stamina " + p.getStamina() + " ("
				+ p.getTimeStatus() + "), coins " + p.getCoin() + ", stars " + p.getStar() + "/60, high score " + p.getHighScore());
	}
}
