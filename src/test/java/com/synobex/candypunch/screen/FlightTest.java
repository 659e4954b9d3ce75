/*
 * Checks that each addCoin call launches its own visible actors under flyingItem, that they
 * disappear after landing, and that two calls give twice as many.
 */
package com.synobex.candypunch.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.synobex.candypunch.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightTest {
	Host host = new Host();

	int flying(GameScreen screen) {
		int n = 0;
		for (Actor a : screen.flyingItem.getChildren()) n += a.isVisible() ? 1 : 0;
		return n;
	}

	@Test
	public void everyCoinFliesOnItsOwnAndLandsOnce() {
		host.toMenu();
		GameScreen screen = host.play(1);
		screen.addCoin(10, 0, 0);
		host.frame();
		assertEquals(5, flying(screen));
		host.run(2);
		assertEquals(0, flying(screen));
		screen.addCoin(10, 0, 0);
		screen.addCoin(10, 0, 0);
		host.frame();
		// With separate flights, two calls of 10 show 10 actors rather than 5.
		assertEquals(10, flying(screen));
	}
}
