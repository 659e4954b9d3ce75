/*
 * Builds a fixed 56 by 48 image button whose up and pressed drawables are the atlas regions
 * "arrow" and "arrow_over" at the index given by type.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ArrowButton extends ImageButton {
    /**
     * Used as the atlas region index, so a direction constant selects which numbered arrow frame
     * is drawn.
     */
    public static int RIGHT = 0;
    public static int LEFT = 1;

    public ArrowButton(TextureAtlas textureAtlas, int type) {
        super(new TextureRegionDrawable(textureAtlas.findRegion("arrow", type)),
                new TextureRegionDrawable(textureAtlas.findRegion("arrow_over", type)));
        setButtonSize(56, 48);
    }
}
