/*
 * Builds a pre-level dialog showing the level number, enemy count, coin and xp rewards, and four
 * booster toggles, and lets one instance be refilled for another level. The constructor fills the
 * content table row by row: a label spanning two columns, the coin and xp holders side by side, a
 * second label, then four ItemHolder boosters in two rows of two. updateContent rewrites every
 * text and clears each booster's state. getBoosters reads those states back in creation order.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class LevelDialog extends Dialog
{	
	BitmapFont font;
	TextHolder coinHolder;
	TextHolder expHolder;
	ArrayList<ItemHolder> boosterHolders;
	Label label;
	
	public LevelDialog(Skin skin, TextureAtlas atlas, int level, int enemy, int coin, int exp) 
	{
		super("Level "+level,skin,"flat");
		font = skin.getFont("default-font");
		coinHolder = new TextHolder("+"+coin+" coins",atlas.findRegion("coin"),font);	
		coinHolder.setItemSize(20, 20);
		expHolder = new TextHolder("+"+exp+" xp",atlas.findRegion("candy_elipse",1),font);	
		expHolder.setItemSize(20, 20);
		label = new Label("Number of enemy(s) : "+enemy+"\nAvailable items :",skin,"black");
		
		getButtonTable().pad(10f);
		getContentTable().pad(20f);
		
		// Negative bottom padding pulls the next row up under this label; colspan 2 lets it span
		// both holder columns.
		getContentTable().add(label).height(22).padBottom(-30f).colspan(2);
		getContentTable().row();
		
		getContentTable().add(coinHolder).width(120f).padLeft(15).height(32).uniform();
		getContentTable().add(expHolder).height(32).uniform();
		
		getContentTable().row();
		
		getContentTable().add(new Label("Start game with :",skin,"black")).padBottom(-40f).padTop(-45f).height(22).colspan(2);
		getContentTable().row();
		
		boosterHolders = new ArrayList<ItemHolder>();
		// Prices by booster index: holder i is created with coins[i] and index i.
		int[] coins = {75,50,150,50};
		for(int i=0;i<4;i++)
		{
			ItemHolder booster = new ItemHolder(coins[i], i, atlas, font);
			getContentTable().add(booster).uniform();
			// The row break after index 1 gives a 2x2 grid, with boosters 0 and 1 above 2 and 3.
			if(i==1)this.getContentTable().row();
			boosterHolders.add(booster);
		}
		
	}
	
	public void updateContent(int level, int enemy, int coin, int exp)
	{
		getTitleLabel().setText("Level "+level);
		label.setText("Number of enemy(s) : "+enemy+"\nAvailable items :");
		coinHolder.setText("+"+coin+" coins");
		expHolder.setText("+"+exp+" xp");
		
		for(ItemHolder holder:boosterHolders)
		{
			holder.setState(false);
		}
	}
	
	/**
	 * Returns a new array in which flag i is the state field of boosterHolders entry i, so the
	 * constructor's creation order fixes which booster each flag means.
	 */
	public boolean[] getBoosters()
	{
		boolean[] boosters = new boolean[4];
		for(int i=0;i<boosters.length;i++)
		{
			boosters[i]=boosterHolders.get(i).state;
		}
		return boosters;
	}
	
	public ArrayList<ItemHolder> getBoosterHolders()
	{
		return boosterHolders;
	}
}
