/*
 * Startup loading screen: shows a logo over the background while the skin and story assets load
 * and a server connection is opened. It moves to StoryScreen(0) once loading is done, no
 * connection attempt is in progress and at least one second has passed. dispose frees the logo
 * texture and calls unloadBeforeMenuAsset.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ConnectionScreen extends AbstractScreen {
    float timer;
    Actor logo;
    Texture logoTexture;

    @Override
    protected void createAsync() {
        logoTexture = game.asset.get("img/logo.png");
        setBackground("img/general_bg.png");

        logo = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(logoTexture, getX(), getY(), getWidth(), getHeight());
            }
        };

        logo.setBounds(0, 0, 320, 475);
        logo.setPosition(100, 30);
        stage.addActor(logo);
    }

    @Override
    public void show() {
        super.show();
        // Minimum display time of one second, counted down in render.
        timer = 1;
        game.asset.loadSkin();
        game.asset.loadStoryAsset();
        game.api.connectServer();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        timer -= delta;

        // asset.update comes first in the condition, so it runs every frame to advance loading
        // whatever the other checks give.
        if (game.asset.update() && !game.api.isConnecting() && timer <= 0) {
            game.setScreen(new StoryScreen(0), timer);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        logoTexture.dispose();
        game.asset.unloadBeforeMenuAsset();
    }

}
