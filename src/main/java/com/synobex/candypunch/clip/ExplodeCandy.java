/*
 * Plays candy explosion clips from a pool of TheExplode actors, each added to this group once,
 * when the pool creates it. Grid column and row become positions by multiplying by
 * Constant.CANDY_SIZE, and the clip kind is picked from the caller's flags. Any event reaching a
 * clip's listener sends that clip back to the pool.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.synobex.candypunch.Constant;

public class ExplodeCandy extends Group {
    Pool<TheExplode> pool;

    public ExplodeCandy( final TextureAtlas textureAtlas) {
        pool = new Pool<TheExplode>() {
            @Override
            protected TheExplode newObject() {
                TheExplode newEx = new TheExplode(textureAtlas);
                // The listener frees the clip whenever an event reaches it. The actor stays a
                // child of the group and is handed out again by the next obtain.
                newEx.addListener(new EventListener() {
                    @Override
                    public boolean handle(Event event) {
                        pool.free((TheExplode) event.getListenerActor());
                        return true;
                    }
                });
                addActor(newEx);
                return newEx;
            }
        };
    }

    public void showExplode(int col, int row, int coin, boolean b) {
        TheExplode newEx = pool.obtain();
        // The 15-unit shift moves the clip left of and below the cell corner; showFalse does not
        // apply it.
        newEx.setPosition(col * Constant.CANDY_SIZE - 15, row * Constant.CANDY_SIZE - 15);
        // b selects the fever clip over every other choice. Otherwise a positive coin chooses the
        // coin clip, and a coin of 0 or less gives the plain one.
        if (b) {
            newEx.explode(TheExplode.PLAY_EXPLODE_FEVER);
        } else {
            newEx.explode(coin > 0 ? TheExplode.PLAY_EXPLODE_COIN : TheExplode.PLAY_EXPLODE);
        }
    }

    public void showFalse(int col, int row) {
        TheExplode newEx = pool.obtain();
        newEx.setPosition(col * Constant.CANDY_SIZE ,row * Constant.CANDY_SIZE);
        newEx.explode(TheExplode.PLAY_EXPLODE_FALSE);
    }
}
