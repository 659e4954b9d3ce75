/*
 * Coin store screen: createAsync lays out three purchase rows, each a coin label beside a button
 * that sends its SKU to game.billing, plus a button that opens the share offer. render draws the
 * title and the player's current coin total on top of the stage every frame. Ads are shown while
 * the screen is visible; an interstitial is loaded on show and displayed on hide. On resume,
 * game.api.checkShare picks the follow-up dialog: 1 grants share coins, -1 shows a plain thanks,
 * and any other value shows nothing.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.clip.GeneralButton;
import com.synobex.candypunch.clip.TextHolder;

public class CoinScreen extends AbstractScreen {
    BitmapFont font;
    Skin skin;
    Label.LabelStyle blackLabel;

    @Override
    protected void createAsync() {
        setBackground("img/general_bg.png");
        skin = game.asset.get("skin/uiskin.json");
        font = skin.getFont("default-font");
        blackLabel = new Label.LabelStyle(font, Constant.BLACK);

        TextureAtlas generalAtlas = game.asset.get("atlas/general.atlas", TextureAtlas.class);

        // coins, prices and skus are parallel arrays read at the same index i, so they must keep
        // the same length; the loop runs over coins.length.
        String[] coins = {
                "10,000 coins",
                "45,000 coins\n+ free Ads",
                "75,000 coins\n+ free Ads"
        };

        String[] prices = {
                "0.99",
                "2.99",
                "4.99"
        };

        String[] skus = {
                Constant.SKU_COIN1,
                Constant.SKU_COIN2,
                Constant.SKU_COIN3
        };

        for (int i = 0; i < coins.length; i++) {
            TextHolder tx = new TextHolder(coins[i], generalAtlas.findRegion("coin"), font);
            // Labels step up by 65 and buttons by 60; e.g. at i = 2 the label sits at y = 510 and
            // the button at y = 495.
            tx.setPosition(100, i * 65 + 380);
            GeneralButton bt = new GeneralButton("Buy " + prices[i] + " USD", skin, "green");
            bt.setPosition(300, i * 60 + 375);
            bt.setWidth(150);
            // Copied to a final local so each anonymous listener captures its own row's SKU.
            final String sku = skus[i];
            bt.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.billing.buy(sku);
                }
            });

            stage.addActor(tx);
            stage.addActor(bt);
        }

        GeneralButton shareBtn = new GeneralButton("Get free coins", skin, "green");
        // Placed at y = 300, below the lowest buy button at y = 375.
        shareBtn.setPosition(300, 300);
        shareBtn.setWidth(150);
        stage.addActor(shareBtn);
        shareBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showShareDialog();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        game.api.showAds(true);
        game.api.loadInterstitialAd();
    }

    @Override
    public void hide() {
        // super.hide disposes the stage before the ad calls run.
        super.hide();
        game.api.showAds(false);
        game.api.showInterstitialAd();
    }

    @Override
    public void resume() {
        super.resume();

        // Checked each time the app resumes while this screen is active.
        int share = game.api.checkShare();

        if (share == 1) {
            showFreeCoinDialog();
        } else if (share == -1) {
            showShareThanksDialog();
        }
    }

    @Override
    public void keyBackPressed() {
        game.setScreen(new MenuScreen());
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // stage.draw has already ended the shared batch, so this separate begin/end draws the text
        // on top of the stage's actors.
        batch.begin();

        font.setColor(Constant.BLACK);
        font.draw(batch, "STORE ", 80, 630);
        font.draw(batch, "You have : " + Constant.formatCoin(game.player.getCoin()) + " coins", 80, 590);

        batch.end();
    }

    private void showShareDialog() {
        Dialog dialog = new Dialog("Free Coins", skin, "flat") {
            protected void result(Object object) {
                // hideDialog also removes the modal patch that showDialog added.
                hideDialog(this);
                // Share passes true while Cancel, Back and Escape pass false, so the result here
                // is always a Boolean.
                boolean ok = (Boolean) object;
                if (ok) {
                    game.api.shareApp();
                }
            }
        };

        dialog.text("Share Candy Punch and get\nfree 150 coins everyday!", blackLabel);
        dialog.getContentTable().pad(20);
        dialog.getButtonTable().pad(5);
        dialog.button("Share", true).button("Cancel", false).key(Input.Keys.BACK, false).key(Input.Keys.ESCAPE, false);

        showDialog(dialog);
    }

    private void showFreeCoinDialog() {
        Dialog dialog = new Dialog("Thanks", skin, "flat") {
            protected void result(Object object) {
                hideDialog(this);
                // Runs for any result, whether Ok (which passes null) or Back and Escape (which
                // pass false), and the new total is saved at once.
                game.player.addCoin(Constant.COIN_FROM_SHARE);
                game.saveGame();
            }
        };

        dialog.text("This is your free 150 coins.\nShare again tomorrow\nto get free coins.", blackLabel);
        dialog.getContentTable().pad(20);
        dialog.getButtonTable().pad(5);
        dialog.button("Ok").key(Input.Keys.BACK, false).key(Input.Keys.ESCAPE, false);

        showDialog(dialog);
    }

    private void showShareThanksDialog() {
        Dialog dialog = new Dialog("Thanks", skin, "flat") {
            protected void result(Object object) {
                // Only closes the dialog; no coins are given.
                hideDialog(this);
            }
        };

        dialog.text("Share again tomorrow\nto get free coins", blackLabel);
        dialog.getContentTable().pad(20);
        dialog.getButtonTable().pad(5);
        dialog.button("Ok").key(Input.Keys.BACK, false).key(Input.Keys.ESCAPE, false);

        showDialog(dialog);
    }
}
