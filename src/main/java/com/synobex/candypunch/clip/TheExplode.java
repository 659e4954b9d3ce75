/*
 * Plays one of four explosion animations for 0.3 seconds, then stops and hands each listener one
 * plain Event whose listener actor is this explosion. explode resets the timer, so calling it
 * during a running explosion restarts the 0.3 seconds with the new animation.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.synobex.candypunch.actor.AnimatedActor;

class TheExplode extends AnimatedActor
{
	public static String PLAY_EXPLODE = "explode";
	public static String PLAY_EXPLODE_COIN = "explode_coin";
	public static String PLAY_EXPLODE_FEVER = "explode_fever";
	public static String PLAY_EXPLODE_FALSE = "explode_false";
	
	float explodeDelta;
	float explodeDuration=0.3f;
	
	/**
	 * This flag gates the timer, so act counts time only after explode and notifies once per
	 * explode call.
	 */
	boolean isExplode = false;
	
	public TheExplode(TextureAtlas atlas)
	{
		addAnimation(PLAY_EXPLODE, explodeDuration/4, atlas.findRegion("candy_explode"), 4, 1, 90, 90);
		addAnimation(PLAY_EXPLODE_COIN, explodeDuration/4, atlas.findRegion("candy_explode_coin"), 4, 1, 90, 90);
		addAnimation(PLAY_EXPLODE_FEVER, explodeDuration/4, atlas.findRegion("candy_explode_fever"), 4, 1, 90, 90);
		addAnimation(PLAY_EXPLODE_FALSE, explodeDuration/4, atlas.findRegion("candy_explode_false"), 4, 1, 60, 60);
		
		this.stop();
	}
	
	
	public void explode(String id)
	{
		isExplode=true;
		explodeDelta=0;
		this.play(id);
	}
	

	@Override
	public void act(float delta) 
	{
		super.act(delta);
		
		if(isExplode)
		{
			explodeDelta+=delta;
			if(explodeDelta>=explodeDuration)
			{
				isExplode=false;
				stop();
				
				// Listeners are called directly with a new Event each rather than through fire, so
				// no capture or bubbling takes place.
				Array<EventListener> list = getListeners();
				for(EventListener listener:list)
				{
					Event event = new Event();
					event.setListenerActor(this);
					listener.handle(event);
				}
			}
		}
	}
}
