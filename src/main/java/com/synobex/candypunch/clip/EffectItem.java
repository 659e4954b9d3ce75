/*
 * Holds two reusable animated overlays, a bomb blast and a freeze effect, built once from atlas
 * regions and kept hidden and stopped until called. Each show method moves its overlay to the
 * given point, makes it visible, starts its animation and queues delayed actions that hide and
 * stop it again. After 1.2 seconds the freeze overlay also pauses on whatever frame it has
 * reached, and it stays up until Constant.FREEZE_DURATION has passed; clearEffect hides it early.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.actor.AnimatedActor;

public class EffectItem extends Group {
    TextureAtlas gameAtlas;
    AnimatedActor bombEffect;
    AnimatedActor freezeEffect;

    public EffectItem(TextureAtlas gameAtlas) {
        this.gameAtlas = gameAtlas;

        bombEffect = new AnimatedActor();
        freezeEffect = new AnimatedActor();

        freezeEffect.addAnimation("freeze", 0.04f, gameAtlas.findRegion("item_freeze"), 4, 1, 120, 175);
        freezeEffect.stop();
        freezeEffect.setVisible(false);
        addActor(freezeEffect);

        bombEffect.addAnimation("bomb", 0.05f, gameAtlas.findRegion("item_explode"), 4, 2, 180, 190);
        bombEffect.stop();
        bombEffect.setVisible(false);
        addActor(bombEffect);
    }

    public void showBomb(float x, float y) {
        bombEffect.setPosition(x, y);
        bombEffect.setVisible(true);
        bombEffect.play("bomb");
        // Returning true from the inner action ends it, so the hide-and-stop runs once, 0.4
        // seconds after the blast starts.
        bombEffect.addAction(Actions.delay(0.4f, new Action() {
            @Override
            public boolean act(float delta) {
                bombEffect.setVisible(false);
                bombEffect.stop();
                return true;
            }
        }));
    }

    public void showFreeze(float x, float y) {
        freezeEffect.setPosition(x, y);
        freezeEffect.setVisible(true);
        freezeEffect.play("freeze");
        // Both delays start counting at the same moment, so the pause at 1.2 seconds comes before
        // the hide only when FREEZE_DURATION is larger than 1.2.
        freezeEffect.addAction(Actions.delay(1.2f, new Action() {
            @Override
            public boolean act(float delta) {
                freezeEffect.pause();
                return true;
            }
        }));
        freezeEffect.addAction(Actions.delay(Constant.FREEZE_DURATION, new Action() {
            @Override
            public boolean act(float delta) {
                freezeEffect.setVisible(false);
                freezeEffect.stop();
                return true;
            }
        }));
    }

    /**
     * Only hides the freeze overlay; the queued delayed actions stay on the actor and still run
     * when they fire.
     */
    public void clearEffect() {
        freezeEffect.setVisible(false);
    }
}
