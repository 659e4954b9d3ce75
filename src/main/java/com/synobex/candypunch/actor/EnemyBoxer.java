/*
 * Defines the opponent boxer, which loads its animations from the sprite atlas by the model's id.
 * While the game runs it throws at a fixed interval from the model's attackTimer, with strength
 * equal to the candy board's largest group. Hits it takes also fill a special gauge when the model
 * has a special type.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;
import com.synobex.candypunch.model.EnemyModel;
import com.synobex.candypunch.screen.GameScreen;

public class EnemyBoxer extends Boxer {
	float timer;

	public EnemyBoxer(EnemyModel model, GameScreen screen) {
		super(model, screen);
		createAnimation();
	}

	private void createAnimation() {
		Game game = (Game) Gdx.app.getApplicationListener();
		TextureAtlas sprite = game.asset.get("atlas/sprite.atlas", TextureAtlas.class);
		addAnimation(PLAY_IDLE, 0.08f, sprite.findRegion("enemy_idle", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_THROW, 0.08f, sprite.findRegion("enemy_throw", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_THROW_FAST, 0.08f, sprite.findRegion("enemy_throw", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_HIT, 0.1f, sprite.findRegion("enemy_hit", model.id), 4, 1, 120, 140);
		addAnimation(PLAY_FALL, 0.1f, sprite.findRegion("enemy_fall", model.id), 2, 2, 220, 140);

		setIdle(PLAY_IDLE);
		idle();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Time spent paused or in other states doesn't count toward the next attack.
		if (screen.getState() == Constant.STATE_RUN) {
			addTimer(delta);
		}
	}

	private void addTimer(float delta) {
		timer += delta;

		// The timer restarts at 0 rather than carrying over the excess, so each attack waits the
		// full interval.
		if (timer >= ((EnemyModel) model).attackTimer) {
			timer = 0f;
			attack(screen.getCandyJar().getSameColorMax());
		}
	}

	@Override
	public void attacked(int hit) {
		super.attacked(hit);

		if (model.specialType > 0) {
			addSpecialGauge(hit);
		}
	}
}
