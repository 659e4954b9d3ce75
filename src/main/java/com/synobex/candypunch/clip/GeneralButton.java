/*
 * A skinned text button that grows by pad units while pressed, keeping its centre in place, and
 * returns to its stored size and position on release. The stored size follows setWidth and
 * setHeight, and the position is recorded at each press.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GeneralButton extends TextButton {
    float pad = 3f;
    /**
     * Field initialisers run after the TextButton constructor, so these hold the size and position
     * that constructor left.
     */
    float btnWidth = getWidth();
    float btnHeight = getHeight();
    float btnX = getX();
    float btnY = getY();

    public GeneralButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnX = getX();
                btnY = getY();
                Actor actor = event.getListenerActor();
                // Growing by pad and moving back by half of it keeps the centre fixed: with pad 3,
                // a 100 by 40 button at (10, 10) becomes 103 by 43 at (8.5, 8.5).
                actor.setSize(btnWidth + pad,btnHeight + pad);
                actor.setPosition(btnX - pad/2f,btnY - pad/2f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Actor actor = event.getListenerActor();
                actor.setSize(btnWidth,btnHeight);
                actor.setPosition(btnX,btnY);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * A width set through this method becomes the resting width that touch up restores.
     */
    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        btnWidth = getWidth();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        btnHeight = getHeight();
    }
}
