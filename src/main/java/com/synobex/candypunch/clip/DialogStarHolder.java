/*
 * Draws a row of three 70-unit star slots, 73 units apart, filling the first starNum slots with
 * the lit star and the rest with the back star.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

class DialogStarHolder extends Actor {
    TextureRegion starBackTexture;
    TextureRegion starTexture;
    int starNum;

    public DialogStarHolder(TextureRegion starTexture, TextureRegion starBackTexture, int starNum) {
        this.starTexture = starTexture;
        this.starBackTexture = starBackTexture;
        this.starNum = starNum;
        setBounds(0, 0, 220, 70);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < 3; i++) {
            // Slot i is lit when i < starNum. With starNum 2, slots 0 and 1 are lit and slot 2
            // shows the back texture, while 0 or less lights none and 3 or more lights all.
            batch.draw(i > starNum - 1 ? starBackTexture : starTexture, i * 73 + getX(), getY(), 70, 70);
        }
    }
}
