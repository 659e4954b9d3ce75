/*
 * Shows a logo that fades in and out on a white background while the assets the menu needs load in
 * the background. The constructor loads the splash image synchronously so the texture is ready
 * when the logo actor is built. Each frame, render moves loading forward and switches to
 * ConnectionScreen once loading is done and at least 2.6 s have passed; dispose unloads the splash
 * assets.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SplashScreen extends AbstractScreen {
	
	Texture splashTexture;
	Actor splashLogo;
	float timer;
	
	/**
	 * finishLoading blocks until the splash assets are loaded, so the get call below returns the
	 * texture.
	 */
	public SplashScreen() {
		game.asset.loadSplashAsset();
		game.asset.finishLoading();
		splashTexture = game.asset.get("img/splash.png");
	}
	
	@Override
	protected void createAsync() {
		setBackcolor(Color.WHITE);
		splashLogo = new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// Keeps the batch color, draws tinted with the actor's animated color, then
				// restores it so later draws are not faded.
				float tmpColor = batch.getPackedColor();
				batch.setColor(getColor());
				batch.draw(splashTexture, getX(), getY(),
						getWidth(), getHeight());
				batch.setPackedColor(tmpColor);
			}
		};
		// The fade in, hold and fade out take 0.8 s each, 2.4 s in all, then the actor removes
		// itself.
		splashLogo.addAction(Actions.sequence(			
				Actions.alpha(0),
				Actions.alpha(1, 0.8f, Interpolation.sineOut),
				Actions.delay(0.8f),
				Actions.alpha(0, 0.8f, Interpolation.sineIn),
				Actions.removeActor()
				));
		
		splashLogo.setBounds(0, 0, 330, 114);
		// Centered vertically at (height - 114) / 2. A 95 px margin on each side of the 330 px
		// logo spans 520 px.
		splashLogo.setPosition(95, (stage.getHeight() - 114) / 2);
		stage.addActor(splashLogo);
	}
	
	@Override
	public void show() {
		super.show();
		// 2.6 s is a little longer than the 2.4 s animation, so the logo finishes fading before
		// the screen changes.
		timer = 2.6f;
		game.asset.loadBeforeMenuAsset();
		game.asset.loadFont();
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		timer -= delta;
		// update() sits on the left of &&, so it runs every frame and loading continues while the
		// timer is still counting down.
		if(game.asset.update() && timer <= 0)
			game.setScreen(new ConnectionScreen());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		game.asset.unloadSplashAsset();
	}

}
