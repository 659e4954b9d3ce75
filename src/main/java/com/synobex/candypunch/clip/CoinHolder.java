/*
 * Draws a 152 by 32 coin counter: a stretched background strip, a coin icon hanging off its left
 * edge, and the formatted coin total in white. setCoin only changes the stored number, which the
 * next draw picks up.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.synobex.candypunch.Constant;

public class CoinHolder extends Actor {
    TextureRegion backRegion;
    TextureRegion itemRegion;
    BitmapFont font;
    int coin;

    public CoinHolder(int coin, TextureAtlas gameAtlas, BitmapFont font) {
        this.coin = coin;
        backRegion = gameAtlas.findRegion("text_holder_large");
        itemRegion = gameAtlas.findRegion("coin");
        this.font = font;

        setBounds(0, 0, 152, 32);
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(backRegion, getX(), getY() + 1, getWidth(), getHeight());
        // The icon starts 15 units left of the actor and is 35 tall, so it overhangs the 32-unit
        // box.
        batch.draw(itemRegion, getX() - 15, getY(), 35, 35);

        // The font is shared, so its scale is dropped to 0.8 only for this text and put back to 1
        // afterwards; the color is left white.
        font.getData().setScale(0.8f);
        font.setColor(Color.WHITE);
        font.draw(batch, Constant.formatCoin(coin), getX() + 28, getY() + 23);
        font.getData().setScale(1);
    }
}
