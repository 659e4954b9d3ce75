/*
 * Draws a shop slot for one power-up item: a background that switches between off and on frames,
 * the item icon with an "x3" label, a coin icon with the formatted price below, and a check mark
 * while selected. setState toggles the selection and picks the matching background; getState,
 * getID and getCoin let the caller read the choice and its cost.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.synobex.candypunch.Constant;

public class ItemHolder extends Actor {
    TextureRegion itemRegion;
    TextureRegion coinRegion;
    TextureRegion backRegion;
    TextureRegion backOnRegion;
    TextureRegion backOffRegion;
    TextureRegion checkRegion;
    BitmapFont font;
    Color labelColor;
    int coin;
    int id;
    boolean state;

    public ItemHolder(int coin, int itemID, TextureAtlas gameAtlas, BitmapFont font) {
        itemRegion = gameAtlas.findRegion("item", itemID);
        coinRegion = gameAtlas.findRegion("coin");
        backOnRegion = gameAtlas.findRegion("item_holder", 1);
        backOffRegion = gameAtlas.findRegion("item_holder", 0);
        backRegion = backOffRegion;
        checkRegion = gameAtlas.findRegion("check");
        this.font = font;
        id = itemID;
        this.coin = coin;
        state = false;
        // Item 0 gets a black label and every other id gets a white one.
        labelColor = (id == 0 ? Constant.BLACK :  Color.WHITE);
        setBounds(0, 0, 78, 95);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background fills only the bottom 73 units of the 95-unit box, while the price row
        // and part of the check mark are drawn below getY, at negative offsets.
        batch.draw(backRegion, getX(), getY(), 78, 73);
        batch.draw(itemRegion, getX() + 14, getY() + 12, 50, 50);
        batch.draw(coinRegion, getX(), getY() - 20, 15, 15);
        // The shared font is set to scale 1 with the label color for "x3", then to 0.8 and black
        // for the price, then back to scale 1 so later users of the font draw at normal size.
        font.getData().setScale(1f);
        font.setColor(labelColor);
        font.draw(batch, "x3", getX() + 47, getY() + 25);

        font.setColor(Constant.BLACK);
        font.getData().setScale(0.8f);
        font.draw(batch, Constant.formatCoin(coin), getX() + 18, getY() - 8);
        font.getData().setScale(1f);
        if (state)
            batch.draw(checkRegion, getX() + 45, getY() - 5, 34, 40);
    }

    /**
     * The background and the state flag change together, so draw always shows the frame that
     * matches the check mark.
     */
    public void setState(boolean on) {
        backRegion = on ? backOnRegion : backOffRegion;
        state = on;
    }

    public boolean getState() {
        return state;
    }

    public int getID() {
        return id;
    }

    public int getCoin() {
        return coin;
    }
}
