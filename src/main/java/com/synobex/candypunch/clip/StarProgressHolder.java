/*
 * Combines a ProgressBar with star markers placed along it at threshold values. The last entry of
 * progressions is both the bar's maximum and the scale for marker positions, which are computed
 * once in the constructor. A marker draws filled once progress reaches its threshold and grey
 * otherwise. setProgress updates both the value the markers compare against and the bar's pending
 * value.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.synobex.candypunch.Constant;

public class StarProgressHolder extends Group
{
	float[] positions;
	TextureRegion starTexture;
	TextureRegion starBackTexture;
	int[] progressions;
	ProgressBar progressBar;
	float progress;
	
	public StarProgressHolder(TextureAtlas atlas, int[] progressions, float width, float height)
	{
		this.starTexture = atlas.findRegion("star_yellow_bordered");
		this.starBackTexture = atlas.findRegion("star_grey");
		this.progressions = progressions;
		
		NinePatch patch = atlas.createPatch("bar_red_back");
		patch.setColor(Constant.BROWN);
		
		// The last threshold becomes the bar's max, so an empty array fails here.
		this.progressBar = new ProgressBar(progressions[progressions.length-1], width, height,
				atlas.createPatch("bar_yellow"),patch);
		this.progress=0;
		calculatePosition(width);
		
		addActor(progressBar);
		
		setBounds(0, 0, width, height);
	}
	
	/**
	 * Marker positions and the bar's max stay as computed from the constructor's array; draw reads
	 * this new array using the indices of positions.
	 */
	public void setProgressions(int[] progresses)
	{
		progressions = progresses;
	}
	
	public void setProgress(float progress)
	{
		this.progress = progress;
		this.progressBar.setProgress(progress);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		int i=0;
		for(float position:positions)
		{
			batch.draw(progress>=progressions[i]?starTexture:starBackTexture, getX()+position, getY(), 20, 20);
			i++;
		}
	}
	
	
	private void calculatePosition(float width)
	{
		float max = progressions[progressions.length-1];
		int i=0;
		positions = new float[progressions.length];
		// Each offset is the threshold's share of the width minus 12. With thresholds {10, 20} and
		// width 200 this gives 100-12 = 88 and 200-12 = 188.
		for(int p:progressions) positions[i++]=(p/max)*width-12;
	}
}
