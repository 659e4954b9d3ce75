/*
 * Plays one story as three picture panels, chosen by the id passed in, each fading in two seconds
 * after the one before. idStory selects a row in the position and size tables and the atlas region
 * prefix, so only 0 and 1 have layouts. A button labeled Skip turns into Continue after five
 * seconds; either label goes to the menu through a LoadingScreen and asks for an app rating.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.clip.GeneralButton;

public class StoryScreen extends AbstractScreen {
	
	int idStory;
	Group storyHolder;
	
	public StoryScreen(int id) {
		this.idStory = id;
	}
	
	@Override
	protected void createAsync() {
		
		storyHolder = new Group();
		stage.addActor(storyHolder);
		
		// Rows are indexed by idStory and columns by panel.
		Vector2[][] pos = {
				{
				new Vector2(43,410), 
				new Vector2(43,150),
				new Vector2(43,10)
				},
				{
				new Vector2(43,450),
				new Vector2(43,216),
				new Vector2(43,10)
				}
		};
		Vector2[][] size = {
				{
				new Vector2(434,287),
				new Vector2(434,268),
				new Vector2(434,148)
				},
				{
					new Vector2(434,263),
					new Vector2(434,236),
					new Vector2(434,230)
				}
		};
		TextureAtlas atlas = game.asset.get("atlas/story.atlas");
		
		// The panel count comes from row 0; both rows hold three entries.
		for(int i=0;i<pos[0].length;i++) {
			
			// Region "story_" plus the id, with index i, gives the i-th panel of that story.
			TextureRegion texture = atlas.findRegion("story_"+ idStory, i);
			Actor scene = Constant.createActor(texture, pos[idStory][i].x, pos[idStory][i].y, 
					size[idStory][i].x, size[idStory][i].y, true);
			// Panels start fully transparent, then fade in after delays of 0, 2 and 4 s.
			scene.getColor().a = 0;
			scene.addAction(Actions.delay(i * 2, Actions.alpha(1, 0.8f, Interpolation.sineOut)));
			storyHolder.addActor(scene);
		}
		
		// Created with Continue for its sizing, then relabeled Skip until the delayed action below
		// sets Continue again.
		final GeneralButton button = new GeneralButton("Continue",game.asset.get("skin/uiskin.json",Skin.class),"green");
		button.setText("Skip");
		button.setPosition(370, 20);
		button.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.setScreen(new LoadingScreen(new MenuScreen(), Constant.LOAD_MENU));
				game.api.rateApp();
			}	
		});
		
		// After 5 s, just after the last panel has finished fading in at 4.8 s, the label changes.
		// The action returns true, so it runs only once.
		button.addAction(Actions.delay(5f,new Action() {	
			@Override
			public boolean act(float delta) {
				button.setText("Continue");
				return true;
			}
		}));
		
		stage.addActor(button);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the story atlas loaded for this screen.
		game.asset.unloadStoryAsset();
	}

}
