package com.synobex.candypunch.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.synobex.candypunch.Constant;

public class LoadingScreen extends AbstractScreen {

	AbstractScreen nextScreen;
	BitmapFont font;
	/**
	 * One of Constant's LOAD_ kinds: game assets, menu assets, menu replaced with game, or story.
	 * Any other value queues nothing.
	 */
	int toLoad;
	String loadingStr;
	float timer;

	public LoadingScreen(AbstractScreen nextScreen, int toLoad) {
		this.nextScreen = nextScreen;
		this.toLoad = toLoad;
	}

	@Override
	protected void createAsync() {
		font = ((Skin) game.asset.get("skin/uiskin.json")).getFont("default-font");
	}

	@Override
	public void show() {
		super.show();
		loadingStr = "";
		timer = 1;
		switch (toLoad) {
		case Constant.LOAD_GAME:
			game.asset.loadGameAsset();
			break;
		case Constant.LOAD_MENU:
			game.asset.loadMenuAsset();
			break;
		case Constant.LOAD_GAME_UNLOAD_MENU:
			game.asset.unloadMenuAsset();
			game.asset.loadGameAsset();
			break;
		case Constant.LOAD_STORY:
			game.asset.loadStoryAsset();
			break;
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		timer -= delta;
		if (game.asset.update())
			game.setScreen(nextScreen, timer);

		batch.begin();
		// A dot is added each time the timer passes a whole second.
		loadingStr = MathUtils.floor(timer) != MathUtils.floor(timer + delta) ? loadingStr + "." : loadingStr;
		font.setColor(Color.WHITE);
		font.draw(batch, "Loading " + loadingStr, 40, 30);
		batch.end();
	}

}
