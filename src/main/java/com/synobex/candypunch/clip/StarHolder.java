/*
 * Draws a small and a large star icon next to a starNum/starMax counter in black text, such as
 * "3/12"; setStar changes only the numerator shown on the next draw.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.synobex.candypunch.Constant;

public class StarHolder extends Actor
{
	int starNum;
	int starMax;
	TextureRegion starRegion;
	BitmapFont font;
	
	public StarHolder(int star,int starMax,TextureAtlas atlas, BitmapFont font)
	{
		this.starNum=star;
		this.starMax=starMax;
		starRegion = atlas.findRegion("star_yellow_bordered");
		this.font=font;
		
		setBounds(0, 0, 77, 50);
	}
	
	public void setStar(int star)
	{
		starNum=star;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(starRegion, getX(), getY()+10, 18, 18);
		batch.draw(starRegion, getX()+20, getY()+10, 30, 30);
		font.setColor(Constant.BLACK);
		// The text is anchored at getY(), under the stars, which start 10 pixels higher.
		font.draw(batch, String.format("%d/%d", starNum,starMax), getX()+15, getY());
	}
}
