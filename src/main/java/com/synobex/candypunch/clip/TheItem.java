/*
 * Draws a texture and, once setDes arms it, hands each listener a plain Event when its position
 * comes within 5 pixels of the destination on both axes. act moves nothing itself; it checks the
 * position after super.act has run any queued actions.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;

class TheItem extends Actor
{
	float desX;
	float desY;
	TextureRegion texture;
	boolean flying;
	
	public TheItem(TextureRegion texture, float w, float h)
	{
		this.texture=texture;
		setBounds(0, 0, w, h);
	}
	
	
	public void setDes(float x,float y)
	{
		this.desX=x;
		this.desY=y;
		flying=true;
	}
	
	public void setItemTexture(TextureRegion texture)
	{
		this.texture=texture;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		
	}
	
	

	@Override
	public void act(float delta) {
		super.act(delta);
		// The flying flag limits the notification to once per setDes.
		if(flying && getX()>=desX-5 && getX()<= desX+5
				&& getY()>=desY-5 && getY()<= desY+5)
		{
			// The flag is cleared before notifying, so a listener that calls setDes again re-arms
			// the check for the new destination.
			flying=false;
			Array<EventListener> list = getListeners();
			for(EventListener listen:list)
			{
				Event event = new Event();
				event.setListenerActor(this);
				listen.handle(event);
			}
		}
		
	}
}
