/*
 * Defines the player's boxer, loading hero animations from the sprite atlas by model id, including
 * a fast-hit animation and a fall animation shifted 100 units left. It can be built from a full
 * PlayerModel with a screen, or from a bare id, which uses a new BoxerModel holding only that id.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.synobex.candypunch.Game;
import com.synobex.candypunch.model.BoxerModel;
import com.synobex.candypunch.model.PlayerModel;
import com.synobex.candypunch.screen.GameScreen;

public class PlayerBoxer extends Boxer {

	public PlayerBoxer(int id) {
		model = new BoxerModel();
		model.id = id;
		createAnimation();
	}

	public PlayerBoxer(PlayerModel model, GameScreen screen) {
		super(model, screen);
		createAnimation();
	}

	private void createAnimation() {
		Game game = (Game) Gdx.app.getApplicationListener();
		TextureAtlas sprite = game.asset.get("atlas/sprite.atlas", TextureAtlas.class);
		addAnimation(PLAY_IDLE, 0.08f, sprite.findRegion("hero_idle", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_THROW, 0.05f, sprite.findRegion("hero_throw", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_THROW_FAST, 0.08f, sprite.findRegion("hero_throw2", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_HIT, 0.1f, sprite.findRegion("hero_hit", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_HIT_FAST, 0.08f, sprite.findRegion("hero_hit2", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_FALL, 0.1f, sprite.findRegion("hero_fall", model.id), 2, 2, 220, 140, -100f, 0f);

		setIdle(PLAY_IDLE);
		idle();
	}

	@Override
	public void setModelID(int id) {
		super.setModelID(id);
		// Old animations are cleared before the new id's set is loaded, so none from the previous
		// id remain.
		clearAnimation();
		createAnimation();
	}
}
