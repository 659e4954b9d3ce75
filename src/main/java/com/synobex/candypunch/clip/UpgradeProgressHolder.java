/*
 * Shows one upgradeable stat: a black panel, a ProgressBar scaled to maxAll, a label reading
 * current value over max, a coin cost or "MAX!", an upgrade button on the right, and a help button
 * showing the item icon on the left. Click handling comes from the two ClickListeners passed in.
 * setUserObject copies the user object onto both buttons, so a listener reading it from the button
 * gets the holder's object. init refills every value for reuse.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.synobex.candypunch.Constant;

public class UpgradeProgressHolder extends Group
{
	ProgressBar progressBar;
	
	TextureRegion itemRegion;
	TextureRegion coinRegion;
	NinePatch backPatch;
	BitmapFont font;
	
	String label;
	/**
	 * maxAll sets the bar's full length, while max is the limit shown in the label and used for
	 * "MAX!". With max 5 and maxAll 10, the label reaches 5/5 while the bar is half full.
	 */
	float maxAll;
	float max;
	int coin;
	
	float itemWidth;
	float itemHeight;
	float pad;
	
	ImageButton button;
	ImageButton helpButton;
	
	public UpgradeProgressHolder(float max, float maxAll, int coin, String label, 
			TextureAtlas atlas, TextureRegion item, BitmapFont font, float width, float height, ClickListener onclick, ClickListener onhelp)
	{
		progressBar = new ProgressBar(maxAll, width, height,
				atlas.createPatch("bar_yellow"),atlas.createPatch("bar_white"));
		progressBar.setPad(0);
		
		this.itemRegion = item;
		this.coinRegion = atlas.findRegion("coin");
		this.backPatch = atlas.createPatch("bar_white");
		this.font=font;
		this.label=label;
		this.maxAll=maxAll;
		this.max=max;
		this.coin=coin;
		this.itemWidth = 60;
		this.itemHeight= 60;
		// The label sits 16 pixels above the bar's height, which the ProgressBar constructor has
		// already set through setBounds.
		this.pad = progressBar.getHeight()+16;
		
		button = new ImageButton(new TextureRegionDrawable(atlas.findRegion("upgrade_button")));
		button.setButtonSize(35, 36);
		button.setPosition(width+30, 15);
		button.addListener(onclick);
		
		
		helpButton = new ImageButton(new TextureRegionDrawable(this.itemRegion));
		helpButton.setButtonSize(40, 40);
		helpButton.setPosition(-50, 0);
		helpButton.addListener(onhelp);
		
		
		addActor(progressBar);
		addActor(button);
		
		addActor(helpButton);
		
		setBounds(0,0,width ,height);
	}
	
	
	@Override
	public void setUserObject(Object userObject) {
		super.setUserObject(userObject);
		button.setUserObject(userObject);
		helpButton.setUserObject(userObject);
	}



	@Override
	public void draw(Batch batch, float parentAlpha) 
	{	
		backPatch.setColor(Constant.BLACK);
		// The panel reaches 40 pixels left of the group and 8 below it, and is 150 wider and 30
		// taller than the group.
		backPatch.draw(batch, getX()-40, getY()-8, getWidth()+150, getHeight()+30);
		
		super.draw(batch,parentAlpha);
		font.setColor(Color.WHITE);
		font.getData().setScale(1.5f);
		font.draw(batch, "?", getX()-43, getY()+35);
		font.getData().setScale(0.8f);
		font.draw(batch, 
				label+" "+((int)progressBar.getProgress())+"/"+((int)max), 
				getX()+10, getY()+pad);
		
		// super.draw has just run the bar's draw, so getProgress here is this frame's clamped
		// value.
		if(progressBar.getProgress()<max){
			batch.draw(coinRegion, getX()+getWidth()+15, getY()-3, 15, 15);
			font.draw(batch, Constant.formatCoin(coin), getX()+getWidth()+35, getY()+10);
		}
		else 
		{
			font.getData().setScale(1f);
			font.draw(batch, "MAX!", getX()+getWidth()+10, getY()+20);
		}
		
		font.getData().setScale(1f);
	}
	
	
	public void init(float max, float maxAll, float progress, int coin, String label)
	{
		progressBar.setMax(maxAll);
		progressBar.setProgress(progress);
		this.max=max;
		this.maxAll=maxAll;
		this.coin=coin;
		this.label=label;
		// The button's visibility is set only here, from the progress passed in; setProgress alone
		// leaves it shown at max.
		this.button.setVisible(progress<max);
	}
	
	public void setProgress(float progress)
	{
		progressBar.setProgress(progress);
	}
}
