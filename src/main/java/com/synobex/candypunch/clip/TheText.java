/*
 * Shows floating text that fades in while rising, then fades out while rising further, and
 * notifies listeners when the animation ends. setText positions the text, marks it visible and
 * queues the actions. act then sends one plain Event per listener on the first frame with no
 * actions left. draw applies the actor's scale and colour to the shared font and resets the scale
 * afterwards.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

class TheText extends Actor
{
	BitmapFont font;
	String textStr;
	boolean visible;
	float movePad;
	
	public TheText(String text, BitmapFont font)
	{
		this.font=font;
		this.textStr=text;
		visible=false;
		movePad=40f;
	}
	
	public void setMovePad(float movePad)
	{
		this.movePad=movePad;
	}
	
	
	public void setText(String text, float dex, float dey, float delay)
	{
		this.textStr=text;
		this.visible=true;
		this.setPosition(dex, dey);
		// With delay 1 and movePad 40: the text turns invisible at once, fades in over 0.4 s while
		// rising 40 with sine easing, then fades out over 0.6 s while rising 20 more.
		this.addAction(Actions.sequence(
				Actions.alpha(0), 
				Actions.parallel(
						Actions.alpha(1f, delay*0.4f), 
						Actions.moveBy(0, movePad, delay*0.4f,Interpolation.sineOut)),
				Actions.parallel(
						Actions.alpha(0, delay*0.6f),
						Actions.moveBy(0, movePad/2, delay*0.6f))));
	}
	
	
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		this.font.getData().setScale(getScaleX(), getScaleY());
		this.font.setColor(this.getColor());
		this.font.draw(batch, textStr,
				getX() - (getWidth()*getScaleX()-getWidth())/2,
				getY()- (getHeight()*getScaleY()-getHeight())/2);
		this.font.getData().setScale(1);
	}
	
	
	@Override
	public void act(float delta) 
	{
		super.act(delta);
		// visible is set only by setText and cleared here, so listeners hear once per setText even
		// while act keeps running.
		if(visible && getActions().size<=0)
		{
			visible=false;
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
