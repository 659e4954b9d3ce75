/*
 * Draws a label built from an optional background, an optional icon on the left, an optional
 * number and a text string, using a shared BitmapFont. A value of -1 means no number: the two
 * shortest constructors and setText pass it, and draw then prints only the text. With a background
 * the text is white, otherwise it uses fontColor, which starts pink.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.synobex.candypunch.Constant;

public class TextHolder extends Actor
{
	float itemHeight;
	float itemWidth;
	float pad;
	int value;
	String text;
	TextureRegion backRegion;
	TextureRegion itemRegion;
	BitmapFont font;
	Color fontColor;
	
	public TextHolder(int value,String text,TextureAtlas atlas,TextureRegion region,BitmapFont font)
	{
		this.value=value;
		this.text=text;
		this.backRegion=atlas==null?null:atlas.findRegion("text_holder");
		this.itemRegion=region;
		this.font = font;
		this.fontColor = Constant.PINK;
		setItemSize(35,35);
		setBounds(0, 0, 90, 32);
	}
	
	public TextHolder(int value,String text,TextureRegion region,BitmapFont font)
	{this(value, text, null, region, font);}
	
	public TextHolder(String text,TextureRegion region,BitmapFont font)
	{this(-1, text, null, region, font);}
	
	public TextHolder(BitmapFont font)
	{this(-1, "", null, null, font);}
	
	
	public void setFontColor(Color color)
	{
		fontColor=color;
	}
	
	public void setValueText(int value,String text)
	{
		this.value=value;
		this.text=text;
	}
	
	public void setText(String text)
	{setValueText(-1, text);}
	
	public void setItemSize(float width, float height)
	{
		itemWidth=width;
		itemHeight=height;
		// Icons under 30 high place the text 16 pixels up and larger ones 23; the 35 default gives
		// 23.
		pad = itemHeight<30?16:23;
	}
	
	public void draw(Batch batch, float parentAlpha)
	{
		if(backRegion!=null)
		{
			batch.draw(backRegion, getX(), getY()+1, getWidth(), getHeight());	
			this.font.setColor(Color.WHITE);
		}
		else this.font.setColor(fontColor);
		
		if(itemRegion!=null)
			batch.draw(itemRegion, getX()-15, getY(), itemWidth, itemHeight);
		
		
		if(value>-1)
		{
			this.font.getData().setScale(1f);
			this.font.draw(batch, String.format("%d",value), getX()-3, getY()+25);
			// When a number is shown, the text after it is drawn at 0.8 scale; otherwise at 1.
			this.font.getData().setScale(0.8f);
		}
		else this.font.getData().setScale(1f);
		
		this.font.draw(batch, text, getX()+(itemWidth-7), getY()+pad);
		// The scale is reset because the same font object is used by other actors.
		this.font.getData().setScale(1f);
		
		
	}
}
