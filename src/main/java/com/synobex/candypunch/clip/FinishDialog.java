/*
 * Builds the end-of-level dialog: a star row, a title, the coin and xp rewards side by side, and a
 * Continue button wired to the caller's listener, all laid out in a two-column content table. A
 * negative score means a failed level, which changes the title and hides the star row. Rewards are
 * shown as "+" followed by the raw numbers.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synobex.candypunch.Constant;

public class FinishDialog extends Dialog {
    BitmapFont font;

    public FinishDialog(Skin skin, TextureAtlas gameAtlas, int star, int score, int coin, int exp, boolean isHighScore, ClickListener clickListener) {
        super("", skin, "flat");
        font = skin.getFont("default-font");
        TextHolder tCoin = new TextHolder("+" + coin + " coins", gameAtlas.findRegion("coin"), font);
        tCoin.setItemSize(20, 20);
        TextHolder tExp = new TextHolder("+" + exp + " xp", gameAtlas.findRegion("candy_elipse", 1), font);
        tExp.setItemSize(20, 20);

        DialogStarHolder starHolder = new DialogStarHolder(gameAtlas.findRegion("star_yellow"), gameAtlas.findRegion("star_grey"), star);
        // The stars are hidden for a score of 0 as well as for negative scores, while only a
        // negative score makes the title read failed.
        starHolder.setVisible(score > 0);
        // Example: score 1500 with isHighScore true gives "Level Complete!" on one line and "Score
        // : " with the formatted score and " (new!)" on the next.
        String titleStr = score < 0 ? "Level Failed!" :
                isHighScore ? "Level Complete!\n" + "Score : " + Constant.formatCoin(score) + " (new!)" : "Level Complete!\n" + "Score : " + Constant.formatCoin(score);
        Label title = new Label(titleStr, skin, "black");

        TextButton btnCon = new TextButton("Continue", skin, "green");
        btnCon.addListener(clickListener);
        // Clipping is turned off on the dialog and on its table, so children pushed past the table
        // edge by the negative left pads are still drawn in full.
        setClip(false);
        getContentTable().setClip(false);
        getContentTable().setFillParent(true);
        getContentTable().pad(5);
        getContentTable().add(starHolder).size(220, 70).padLeft(-35).padBottom(10).colspan(2);
        getContentTable().row();
        getContentTable().add(title).padLeft(-35).padBottom(10).colspan(2);
        getContentTable().row();
        // The coin and xp cells share a uniform size, so both columns get the same width; the
        // other rows each hold one cell spanning both columns.
        getContentTable().add(tCoin).width(120).padLeft(10).uniform();
        getContentTable().add(tExp).uniform();
        getContentTable().row();
        getContentTable().add(btnCon).padTop(10).padLeft(-25).colspan(2);
    }
}
