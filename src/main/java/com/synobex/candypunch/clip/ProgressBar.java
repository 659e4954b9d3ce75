/*
 * Draws a bar filled in proportion to progress over max inside a background nine-patch, growing
 * from the left or, with DIRECTION_LEFT, from the right edge. The setters only store values. draw
 * clamps the pending value into 0..max, copies it into progress, and computes the fill width, so
 * getProgress reports the value as of the last draw.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar extends Actor
{
	public static int DIRECTION_LEFT =1;
	public static int DIRECTION_RIGHT =2;
	
	float max;
	NinePatch barPatch; 
	NinePatch backPatch;
	float barWidth;
	float barHeight;
	float progress;
	/**
	 * Value requested by setProgress or addProgress; it may lie outside 0..max until draw clamps
	 * it.
	 */
	float pendingProgress;
	float progression;
	float pad;
	int	direction;
	
	public ProgressBar(float max, float width, float height, NinePatch bar, NinePatch back)
	{
		this.max=max;
		this.barPatch=bar;
		this.backPatch=back;
		this.barWidth=width;
		this.barHeight=height;
		this.progress = max;
		this.pendingProgress = max;
		this.progression = 0.1f;
		this.pad=3.5f;
		this.direction=DIRECTION_RIGHT;
		setBounds(0, 0,barWidth,barHeight);
	}
	
	
	public void setPad(float p)
	{
		pad = p;
	}
	
	public void setBarSize(float w, float h)
	{
		barWidth=w;
		barHeight=h;
	}
	
	public void setProgress(float prog)
	{
		pendingProgress=prog;
	}
	
	public void setMax(float max)
	{
		this.max = max;
	}
	
	public void setProgression(float val)
	{
		progression = val;
	}
	
	public void setProgressDirection(int direction)
	{
		this.direction=direction;
	}
	
	
	public void addProgress(float add)
	{
		pendingProgress += add;
	}
	
	
	public float getProgress()
	{
		return progress;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		progress = pendingProgress<=0?0:pendingProgress>max?max:pendingProgress;
		float progressing = progress/max;
		
		// Fill width over the inner area: with width 100, pad 3.5 and half of max, offset is
		// 0.5*93 = 46.5.
		float offset = progressing*(barWidth-pad*2);
		
		// Any non-zero fill is widened to at least 8 so a tiny value stays visible; zero draws no
		// fill.
		if(offset>0 && offset<8)offset=8;
		
		backPatch.draw(batch, getX(), getY(), barWidth, barHeight);
		barPatch.setColor(getColor());
		if(offset>0)
		{
			if(direction==DIRECTION_RIGHT)barPatch.draw(batch, getX()+pad, getY()+pad, offset, barHeight-pad*2);
			else barPatch.draw(batch, getX()+(barWidth-offset)-pad, getY()+pad, offset, barHeight-pad*2);
		}
	}

}
