/*
 * Candy actor holding a color index, where -1 means empty, plus an optional coin or item badge;
 * setting one badge clears the other. setCandy loads textures from the Game's asset manager and
 * must run before drawing or setting a badge, since it also loads the atlas the badges use.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;

public class Candy extends Actor{

	int colorCandy,coin,item;

	TextureRegion candyTexture,itemTexture;
	TextureAtlas generalAtlas;
	float pad;
	int padTimer;
	BitmapFont font;

	public Candy(){
		
		setBounds(0, 0, Constant.CANDY_SIZE, Constant.CANDY_SIZE);
		// Leaves the candy empty, so isReset is true until setCandy.
		resetCandy();
		
	}
	
	
	public void setCandy(int c){
		
		this.colorCandy = c;
		Game gm = (Game)Gdx.app.getApplicationListener();
		TextureAtlas atlas = gm.asset.get("atlas/game.atlas",TextureAtlas.class);
		generalAtlas = gm.asset.get("atlas/general.atlas",TextureAtlas.class);
		candyTexture = atlas.findRegion("candy",c);
		font = gm.asset.get("skin/uiskin.json",Skin.class).getFont("default-font");
		
	}

	public int getColorCandy(){
		
		return colorCandy;
		
	}
	
	public void resetCandy(){
		pad = 0;
		padTimer = 0;
		this.colorCandy = -1;
		this.coin = 0;
		this.item = -1;
		
	}
	
	public boolean isReset(){
		
		return this.colorCandy == -1;
	}
	
	public boolean isSpecialCandy(){
		
		return this.colorCandy>=Constant.CANDY_NORMAL_COLOR_MAX;
		
	}
	
	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		
		itemTexture = generalAtlas.findRegion("coin");
		this.coin = coin;
		this.item = -1;
	}
	
	public void setItem(int item){
		
		itemTexture = generalAtlas.findRegion("item",item);
		this.item = item;
		this.coin = 0;
		
	}

	public int getItem(){
		return this.item;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Scales about the center: width 64 at scale 0.5 shifts by 16 and draws 32 wide.
		batch.draw(candyTexture, 
				getX()+(1-getScaleX())*getWidth()/2,getY()+(1-getScaleY())*getHeight()/2, 
				getWidth()*getScaleX(), getHeight()*getScaleY());
		
		if(coin>0||item>=0){
			
			// pulse the coin/item badge
			padTimer = padTimer>50 ? 0 : padTimer+1;
			pad = padTimer>25? pad-0.2f:pad+0.2f;
			batch.draw(itemTexture, 
					getX()+pad/2,getY()+pad/2, 
					getWidth()/2-pad, getHeight()/2-pad);
		}
		
		
	}
	
	
}
