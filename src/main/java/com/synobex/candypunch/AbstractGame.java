/*
 * Forwards the libGDX ApplicationListener callbacks to the current AbstractScreen and hands over
 * to a pending screen inside render, so a swap always falls between two frames on the render
 * thread.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.synobex.candypunch.screen.AbstractScreen;

/**
 * Holds the current screen. A new screen builds itself while the current one keeps rendering, and
 * takes over once it is created and its delay has run out.
 */
public abstract class AbstractGame implements ApplicationListener {
	AbstractScreen screen;
	AbstractScreen nextScreen;
	float delay;

	public void setScreen(AbstractScreen screen) {
		setScreen(screen, 0);
	}

	/**
	 * While a screen is pending, further calls start nothing new.
	 */
	public void setScreen(AbstractScreen screen, float delay) {
		if (nextScreen != null) return;
		nextScreen = screen;
		this.delay = delay;
		// create() starts on the caller's thread, and render swaps only once isCreated() reports
		// true.
		screen.create();
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		if (screen != null) screen.render(delta);
		if (nextScreen != null) {
			// The delay keeps counting down while creation is unfinished, so setScreen(s, 0.5f) at
			// 60 fps swaps on the first frame after about 30 frames where s is created.
			delay -= delta;
			if (nextScreen.isCreated() && delay <= 0) {
				if (screen != null) screen.hide();
				screen = nextScreen;
				nextScreen = null;
				screen.show();
				// Resize calls made while the screen was pending reached only the old screen, so
				// the new one gets the current size here.
				screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	@Override
	public void pause() {
		if (screen != null) screen.pause();
	}

	@Override
	public void resume() {
		if (screen != null) screen.resume();
	}

	@Override
	public void dispose() {
		if (screen != null) screen.dispose();
	}
}
