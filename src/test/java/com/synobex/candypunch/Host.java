/*
 * Runs the whole game inside Robolectric: the constructor starts AndroidLauncher through its
 * activity controller, installs GL objects from StandInGL and gives the graphics a 480 by 800
 * surface, and each frame then moves the Android clock and calls onDrawFrame as a GL thread would.
 * Tests drive play with until, which draws frames until a screen type is current, and with tap,
 * tapAt and back, which feed input to the stage that stage() returns. Every input helper ends with
 * a frame, so listeners and actions have run before the caller looks.
 */
package com.synobex.candypunch;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.standin.StandInGL;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.google.android.gms.games.Games;
import com.synobex.candypunch.screen.AbstractScreen;
import com.synobex.candypunch.screen.GameScreen;
import com.synobex.candypunch.screen.MenuScreen;
import com.synobex.candypunch.screen.StoryScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone's part: starts AndroidLauncher, gives it a renderer and a GL thread that draws frames
 * while the clock runs, and taps and presses keys as a player does.
 */
public class Host {
	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public final Game game;
	/**
	 * The launcher's AndroidGraphics, used to draw frames and set the surface size.
	 */
	final AndroidGraphics graphics;
	/**
	 * Passed to onSurfaceChanged and onDrawFrame, which take a GL10.
	 */
	final GL10 gl10 = StandInGL.create(GL10.class);

	public Host() {
		// These Games collections are static, so they are cleared for each new Host to keep tests
		// apart.
		Games.Snapshots.saved.clear();
		Games.Snapshots.opened.clear();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
		// Every media source reports a ten-minute length and prepares with no delay, so the game's
		// music and sounds can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0);
			}
		});
		// setup() runs the activity through create, start and resume, which starts the game.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		game = launcher.game;
		// Set after setup, so these GL objects replace whatever the launcher installed.
		Gdx.gl = Gdx.gl20 = StandInGL.create(GL20.class);
		graphics = (AndroidGraphics) Gdx.graphics;
		// Screens size themselves to this 480 by 800 surface.
		graphics.onSurfaceChanged(gl10, 480, 800);
	}

	public void frame() {
		pass(16);
	}

	/** Draws one frame after the time has passed. */
	public void pass(long ms) {
		// Together with the 16 ms the looper idles next, this puts the frame ms after the last
		// one: pass(15 * 60 * 1000) jumps 899984 ms and then idles 16.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + ms - 16);
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		graphics.onDrawFrame(gl10);
	}

	public void run(float seconds) {
		// 62.5 frames of 16 ms make one second: run(2.2f) draws 138 frames, about 2.2 s.
		for (int i = 0; i < seconds * 62.5f; i++) frame();
	}

	public AbstractScreen screen() {
		return game.screen;
	}

	/** Draws frames until the screen is shown, letting the asset loader's thread run. */
	@SuppressWarnings("unchecked")
	public <T extends AbstractScreen> T until(Class<T> type) {
		// Up to 3000 frames, about 48 s of game time; the 2 ms sleeps let the loader thread make
		// progress between frames.
		for (int i = 0; i < 3000 && !type.isInstance(game.screen); i++) {
			frame();
			sleep(2);
		}
		// The message names the screen that was current, to show where the run stalled.
		if (!type.isInstance(game.screen)) throw new AssertionError("no " + type.getSimpleName() + ", at " + game.screen);
		return (T) game.screen;
	}

	public Stage stage() {
		// Requires the current input processor to be an InputMultiplexer with the stage first, or
		// the casts throw.
		return (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(0);
	}

	public void tap(Actor actor) {
		// The actor's centre is turned into stage coordinates and then into screen coordinates,
		// where y points down, because touchDown and touchUp take screen coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		// Pointer 0, button 0.
		actor.getStage().touchDown((int) p.x, (int) p.y, 0, 0);
		actor.getStage().touchUp((int) p.x, (int) p.y, 0, 0);
		// The frame lets click listeners and the actions they start run.
		frame();
	}

	/** Taps the point of the stage. */
	public void tapAt(float x, float y) {
		Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
		stage().touchDown((int) p.x, (int) p.y, 0, 0);
		stage().touchUp((int) p.x, (int) p.y, 0, 0);
		frame();
	}

	/** Plays from the start to the menu, skipping the story and closing the help overlay. */
	public MenuScreen toMenu() {
		until(StoryScreen.class);
		tap("Skip");
		MenuScreen menu = until(MenuScreen.class);
		// The menu help overlay shows only while menuHelp is set, and a tap on it closes it.
		if (game.player.menuHelp) tapAt(260, 400);
		return menu;
	}

	/** From the menu, opens the level and plays it past the help overlay and the ready banner. */
	public GameScreen play(int level) {
		// Needs the menu, whose level buttons are named level1, level2 and so on.
		tap(stage().getRoot().findActor("level" + level));
		tap("Play");
		GameScreen screen = until(GameScreen.class);
		// The game help overlay comes first, while gameHelp is set.
		if (game.player.gameHelp) tapAt(260, 400);
		// 2.2 s is enough to get past the ready banner into the running state.
		run(2.2f);
		return screen;
	}

	public void tap(String text) {
		tap(button(text));
	}

	public void back() {
		// The key goes to whatever input processor is current, not only the stage.
		Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
		frame();
	}

	/** The visible button that shows the text, or null. */
	public TextButton button(String text) {
		// The first match in drawing order that is shown through all its parents.
		for (TextButton b : all(TextButton.class)) if (b.getText().toString().equals(text) && shown(b)) return b;
		return null;
	}

	/** Whether a shown label holds the text. */
	public boolean shows(String text) {
		for (Label l : all(Label.class)) if (l.getText().toString().contains(text) && shown(l)) return true;
		return false;
	}

	public <T extends Actor> T find(Class<T> type) {
		SnapshotArray<T> found = all(type);
		// The first actor of the type in drawing order, or null when there is none.
		return found.size == 0 ? null : found.first();
	}

	/** Every actor of the type on the shown screen's stage, in drawing order. */
	public <T extends Actor> SnapshotArray<T> all(Class<T> type) {
		return collect(stage().getRoot(), type, new SnapshotArray<T>());
	}

	/** Whether the banner ad is showing. */
	public boolean bannerShown() {
		return launcher.adView.getVisibility() == android.view.View.VISIBLE;
	}

	static boolean shown(Actor a) {
		// An actor counts as hidden if it or any ancestor is invisible.
		for (; a != null; a = a.getParent()) if (!a.isVisible()) return false;
		return true;
	}

	static <T extends Actor> SnapshotArray<T> collect(Group group, Class<T> type, SnapshotArray<T> out) {
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a)) out.add(type.cast(a));
			// Depth first, so a group's descendants come right after the group.
			if (a instanceof Group) collect((Group) a, type, out);
		}
		return out;
	}

	/** Pauses and stops the activity while a GL thread keeps drawing, then resumes it. */
	public void leaveAndReturn(Runnable whileAway) {
		// A one-element array so that the anonymous thread can read the flag that the test thread
		// clears.
		final boolean[] drawing = {true};
		Thread glThread = new Thread() {
			public void run() {
				while (drawing[0]) {
					graphics.onDrawFrame(gl10);
					Host.sleep(5);
				}
			}
		};
		glThread.start();
		// While the activity is paused and stopped, the drawing thread keeps calling onDrawFrame,
		// as a device's GL thread may.
		controller.pause().stop();
		if (whileAway != null) whileAway.run();
		// Drawing stops and the thread is joined before resuming, so no frame runs during restart.
		drawing[0] = false;
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		controller.restart().resume();
		// One frame after resume lets the game act on the return, such as reloading the save or
		// opening the pause dialog.
		frame();
	}

	/** Waits up to two seconds for work that the game hands to its own threads. */
	public static boolean eventually(java.util.function.BooleanSupplier condition) {
		// 100 tries 20 ms apart; the last check after the loop gives the result, so a condition
		// that turns true late still passes.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) sleep(20);
		return condition.getAsBoolean();
	}

	public static void sleep(long ms) {
		try {
			// An interrupt is rethrown unchecked so that callers and lambdas need no throws
			// clause.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
