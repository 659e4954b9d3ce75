/*
 * Animates coin and item icons flying from a point to a target, reusing TheItem actors from a pool
 * that adds each new actor to this group. showCoin launches num coins toward the target given at
 * construction, staggered 0.08 seconds apart; showItem sends one icon from the "item" regions
 * toward a target the caller gives. Each flight takes 0.4 seconds with a sine-out ease, and when a
 * TheItem fires an event the shared listener hides it and frees it back to the pool.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

public class FlyingItem extends Group {
    /**
     * One listener is shared by every pooled item; it reads the item from the event rather than
     * capturing it.
     */
    private EventListener itemListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            TheItem item = (TheItem) event.getListenerActor();
            item.setVisible(false);
            pool.free(item);
            return true;
        }
    };
    TextureAtlas atlas;
    Pool<TheItem> pool;
    float desX;
    float desY;

    public FlyingItem(final TextureAtlas atlas, float x, float y, final float w, final float h) {
        this.atlas = atlas;
        this.desX = x;
        this.desY = y;
        pool = new Pool<TheItem>() {
            @Override
            protected TheItem newObject() {
                TheItem item = new TheItem(atlas.findRegion("coin"), w, h);
                item.addListener(itemListener);
                addActor(item);
                return item;
            }
        };
    }

    public void showCoin(int num, float x, float y) {
        for (int i = 0; i < num; i++) {
            TheItem item = pool.obtain();
            // The texture is set on every obtain because a pooled actor may last have shown an
            // item icon.
            item.setItemTexture(atlas.findRegion("coin"));
            item.setDes(desX, desY);
            // The start point is offset by 5 units in both directions from the given point.
            item.setPosition(x + 5, y + 5);
            item.setVisible(true);
            // The delay grows with the index: with num 3, coins leave at 0, 0.08 and 0.16 seconds,
            // and all have landed by 0.56 seconds.
            item.addAction(Actions.delay(i * 0.08f, Actions.moveTo(desX, desY, 0.4f, Interpolation.sineOut)));
        }
    }

    public void showItem(int id, float x, float y, float desx, float desy) {
        TheItem item = pool.obtain();
        item.setItemTexture(atlas.findRegion("item", id));
        item.setDes(desx, desy);
        item.setPosition(x + 5, y + 5);
        item.setVisible(true);
        item.addAction(Actions.delay(0.08f, Actions.moveTo(desx, desy, 0.4f, Interpolation.sineOut)));
    }
}
