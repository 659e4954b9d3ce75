/*
 * Animates a thrown candy or item that flies horizontally from one boxer toward the other and
 * either hits or misses. Instances come from the static pool and must be set up with prepare
 * before use. act moves a missile each frame until it crosses the target, then rolls against the
 * shooter's accuracy to bounce off and deal damage or to fly on. Once that follow-up animation
 * ends, the missile returns itself to the pool and leaves the stage.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;

public class Missile extends Actor {

	TextureRegion texture;
	Vector2 velocity;
	Boxer shooter;
	boolean hasHit;
	Boxer target;
	boolean isPlayer;
	float attack;
	int item;
	boolean willHit;

	public static Pool<Missile> pool = new Pool<Missile>() {
		protected Missile newObject() {
			return new Missile();
		}
	};

	public void prepare(Boxer shooter, Boxer target) {
		this.prepare(shooter, target, -1);
	}

	public void prepare(Boxer shooter, Boxer target, int item) {
		this.item = item;

		Game game = (Game) Gdx.app.getApplicationListener();
		// Only item ids above 0 show an item texture; the default -1, like 0, shows one of candy
		// regions 0 to 4 at random.
		this.texture = item > 0 ?
						game.asset.get("atlas/general.atlas", TextureAtlas.class)
										.findRegion("item", item)
						: game.asset.get("atlas/game.atlas", TextureAtlas.class)
										.findRegion("candy", MathUtils.random(4));

		this.shooter = shooter;
		this.target = target;

		// Player shots travel right and enemy shots left; this flag picks both the direction and
		// the hit test.
		isPlayer = shooter instanceof PlayerBoxer;

		// Resets state left over from the pooled instance's last flight.
		hasHit = false;
		setRotation(0);
		attack = shooter.model.attack;

		randomThrow();
	}

	private void randomThrow() {
		// Starts 80 to 100 units right of a player or 0 to 20 right of an enemy, and 50 to 80
		// units up.
		setPosition(isPlayer ? shooter.getX() + MathUtils.random(80, 100) : shooter.getX() + MathUtils.random(0, 20),
						shooter.getY() + MathUtils.random(50, 80));
		float speed = MathUtils.random(Constant.MISSILE_MIN_SPEED, Constant.MISSILE_MAX_SPEED);
		int factor = isPlayer ? 1 : -1;
		velocity = new Vector2(factor * speed, 0f);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (hasHit) {
			// Waits until the bounce or fly-past action ends before recycling.
			if (getActions().size == 0) {
				addAction(Actions.alpha(1f));
				hasHit = false;
				Missile.pool.free(this);
				remove();
			}
		} else {
			// Displacement for this frame from the constant-acceleration formula; velocity itself
			// stays fixed.
			float dx = velocity.x * delta + Constant.MISSILE_ACCELERATION * delta * delta / 2f;
			moveBy(dx, 0f);

			// A player's missile counts as arriving once past the target's x + 10, and an enemy's
			// once below the target's x + 50.
			if (isPlayer && getX() > target.getX() + 10 || !isPlayer && getX() < target.getX() + 50) {
				hasHit = true;
				getActions().clear();

				if (randomHit()) {
					// bounce off the target
					float dur = Math.abs(320f / velocity.x);
					int speed = MathUtils.random(30, 50);
					addAction(Actions.parallel(Actions.moveBy((!isPlayer ? 1 : -1) * speed,
									MathUtils.random(-50, 50), dur), Actions.rotateBy(MathUtils.random(45f,
									90f), dur)));

					target.hit(shooter.getModel().attack, item);
				} else {
					// keep flying past the target
					addAction(Actions.moveBy((!isPlayer ? -1 : 1) * 150, 0f, Math.abs(150f / velocity.x)));
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		// Always drawn 15 by 15, whatever the actor's size.
		batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), 15f, 15f, getScaleX(), getScaleY(),
						getRotation());
	}

	private boolean randomHit() {
		willHit = MathUtils.randomBoolean(shooter.model.accuracy);
		return willHit;
	}

}
