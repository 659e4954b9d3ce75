/*
 * Draws one level-select button as a scene2d actor: an ellipse background, the level text in the
 * shared font, and a row of starNum star icons below it. The constructor looks up the atlas
 * regions and adds a click listener that scales the actor to 1.2 while pressed and back to 1 on
 * release. draw reads that scale to enlarge only the background around the same centre.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synobex.candypunch.Constant;

public class LevelButton extends Actor
{
	TextureRegion backOnRegion;
	TextureRegion backOffRegion;
	TextureRegion starRegion;
	
	BitmapFont font;
	String text;
	int starNum;
	/**
	 * Together with starNum == 0 this picks the dimmed second ellipse frame; any earned star or a
	 * true flag shows the lit one.
	 */
	boolean openNext;
	
	public LevelButton(String text, int num, TextureAtlas atlas, BitmapFont font, boolean open)
	{
		this.backOnRegion = atlas.findRegion("candy_elipse",0);
		this.backOffRegion = atlas.findRegion("candy_elipse",1);
		this.starRegion = atlas.findRegion("star_yellow_bordered");
		this.font = font;
		this.text = text;
		this.starNum=num;
		this.openNext=open;
		
		float size =50f;
		float height = 36f;
		setBounds(0, 0, size, height);
		setColor(Color.WHITE);
		
		addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.getListenerActor().setScale(1.2f);
				return super.touchDown(event, x, y, pointer, button);
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.getListenerActor().setScale(1f);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The background edge grows with scale: at 1.2 it is 32.4, and the (size-27)/2 = 2.7
		// shifts below move it left and down so it grows around its unscaled centre.
		float size = 27f*getScaleX();
		
		// The packed batch colour is saved and restored at the end so this actor's tint does not
		// carry into later draws.
		float tmpColor = batch.getPackedColor();
		batch.setColor(this.getColor());
		batch.draw(starNum==0 && !openNext?backOffRegion:backOnRegion, 
				getX()-5.7f - (size-27)/2f, 
				getY()-(size-27)/2f, size, size);
		font.setColor(this.getColor());
		font.getData().setScale(0.8f);
		// Single-character labels are drawn 3 pixels further right than longer ones.
		font.draw(batch, text, text.length()>1?getX()+1:getX()+4, getY()+20);
		font.getData().setScale(1f);
		
		font.setColor(Constant.BLACK);
		for(int i=0;i<starNum;i++)
		{
			// Stars step 13 pixels apart starting 13 left of the button, and the second one sits 5
			// lower. For example, three stars land at x-13, x, x+13 with y-10, y-15, y-10.
			batch.draw(starRegion, getX()+((i-1)*13), i==1?getY()-15:getY()-10, 16, 15);
		}
		batch.setPackedColor(tmpColor);
	}
}
