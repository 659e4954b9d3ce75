/*
 * A plain image button actor that draws one of two drawables stretched to its bounds. While
 * pressed it swaps to the over drawable and grows by a small pad; on release it restores the up
 * drawable, size and position. setButtonSize sets the size and also records the resting size that
 * release restores, and the single-drawable constructor uses the same image for both states.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ImageButton extends Actor {
    float btnWidth;
    float btnHeight;
    float btnX;
    float btnY;
    float pad;
    Drawable curTexture;
    Drawable upTexture;
    Drawable overTexture;

    public ImageButton( Drawable up) {
        this(up, up);
    }

    public ImageButton( Drawable up,  Drawable over) {
        upTexture = up;
        overTexture = over;
        initButton();
    }

    /**
     * The resting size and position are read from the actor at construction, before any
     * setButtonSize call, and the click listener is added once, here.
     */
    private void initButton() {
        curTexture = upTexture;
        pad = 3f;
        btnWidth = getWidth();
        btnHeight = getHeight();
        btnX = getX();
        btnY = getY();
        setBounds(0, 0, btnWidth, btnHeight);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The position is captured at each press, so a button moved since construction
                // returns to where it was when pressed.
                btnX = getX();
                btnY = getY();
                Actor actor = event.getListenerActor();
                // Pressing grows the button by pad and shifts it by half the pad so it stays
                // centred: with pad 3, a 56 by 48 button at (0, 0) becomes 59 by 51 at (-1.5,
                // -1.5).
                actor.setSize(btnWidth + pad, btnHeight + pad);
                actor.setPosition(btnX - pad / 2f, btnY - pad / 2f);
                curTexture = overTexture;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Actor actor = event.getListenerActor();
                actor.setSize(btnWidth, btnHeight);
                actor.setPosition(btnX, btnY);
                curTexture = upTexture;
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * setBounds also moves the actor to (0, 0), so any position set earlier is lost.
     */
    public void setButtonSize(float w, float h) {
        setSize(w, h);
        btnHeight = h;
        btnWidth = w;
        setBounds(0, 0, btnWidth, btnHeight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        curTexture.draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
