/*
 * Plays named frame animations cut from sprite sheets, drawing the current frame at an offset and
 * a fixed size. addAnimation registers sheets, play selects one by case-insensitive id and resets
 * its clock, and draw advances that clock by the frame delta each render. When a non-looping
 * animation has shown its last frame for a full frame duration, draw switches to the idle
 * animation if one is set.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimatedActor extends Actor{

	private class AnimationHolder{

		public String id;
		public Animation<TextureRegion> animation;
		public int col,row,totalframe;
		public float width,height,offx,offy;

		public	AnimationHolder(String id,Animation<TextureRegion> a,int row ,int col ,float width,float height, float offx , float offy)
		{
			this.animation = a;
			this.id = id;
			this.col = col;
			this.row = row;
			this.offx = offx;
			this.offy = offy;
			this.width = width;
			this.height = height;
			this.totalframe = col*row;
		}
	}
	
	ArrayList<AnimationHolder> animations = new ArrayList<AnimationHolder>();
	AnimationHolder currentAnimation;
	boolean isPlay=false,isPause = false,isLooping=false;
	float stateTime;
	String idle;
	TextureRegion currentFrame; 
	public AnimatedActor (){
		
		currentAnimation = null;
		currentFrame  = null;
		idle = null;
		stateTime = 0f;
		
	}
		
	public void stopOnIdle(){
		
		setIdle(null);
		
	}
	
	public void setIdle(String id){
		this.idle = id;
	}
	
	public String getIdle(){
		return this.idle;
	}
	
	public String getCurrentAnimationID(){
		return currentAnimation!=null? currentAnimation.id : null;
		
	}
	
	public void addAnimation(String id, float frameDuration , TextureRegion sheet , int col,int row,int width,int height){
		
		addAnimation(id, frameDuration, sheet, col, row, width, height, 0, 0);
	}
	
	public void addAnimation(String id , float frameDuration , TextureRegion sheet , int col , int row , int width,int height,float offx,float offy){

		// Cuts the sheet into equal cells: a 512x256 region with col 4 and row 2 gives eight
		// 128x128 frames, stored row by row; width and height set the drawn size, not the cell
		// size.
		TextureRegion[][] tmp = sheet.split(
				(sheet.getRegionWidth() / col),
				(sheet.getRegionHeight() / row)
			);
		TextureRegion[] frame = new TextureRegion[col*row];
		int index = 0;	
			for (int i = 0; i < row; i++)
	            for (int j = 0; j < col; j++)
	                frame[index++] = tmp[i][j];

		animations.add( new AnimationHolder(id, new Animation<TextureRegion>(frameDuration , frame),col,row,width,height,offx,offy));
		
	}

	public void clearAnimation(){
		
		stop();
		animations.clear();
		
	}
	
	public void removeAnimation(String id){
		
		AnimationHolder ah = getAnimation(id);
		animations.remove(ah);
		
	}
	
	public void idle(){
		if(idle != null)
			play(idle, true);
	}
	
	public void play(String idAnimation){
	
		play(idAnimation, false);
		
	}
	
	public void play(String idAnimation, boolean loop){
		
		// Asking for the id already playing neither restarts it nor changes its loop flag; an
		// unknown id leaves currentAnimation null, so draw shows nothing.
		if(currentAnimation == null || !isPlay ||!idAnimation.equalsIgnoreCase(currentAnimation.id) ){
			isPlay = true;
			isLooping = loop;
			currentAnimation = getAnimation(idAnimation);
			stateTime = 0f;
			
		}
		
	}
	
	public void stop(){
		
		isPlay = false;
		currentAnimation = null;
		
	}
	
	public void pause(){
		// draw keeps showing the current frame but stops advancing stateTime.
		isPause = true;
	}
	
	public void unpause(){
		
		// stop clears currentAnimation, so this cannot restart a stopped actor.
		if(!(currentAnimation == null)){
			isPlay = true;
			isPause = false;
			
		}
		
	}
	
	private AnimationHolder getAnimation(String id ){
		AnimationHolder ah = null;
		for(AnimationHolder cur:animations){
			if(id.equalsIgnoreCase(cur.id)){
				ah = cur;
				break;
			}
			
		}
		return ah;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		if(isPlay&&currentAnimation!=null){
			
			if(!isPause)
				stateTime+=Gdx.graphics.getDeltaTime();
			// The idle animation always loops here; it is matched by exact id, not ignoring case.
			currentFrame = currentAnimation.animation.getKeyFrame(stateTime, isLooping||currentAnimation.id.equals(idle));
			batch.draw(currentFrame,
					getX()+currentAnimation.offx,getY()+currentAnimation.offy,
					currentAnimation.width,currentAnimation.height);
			// Looking one frame duration back detects the end only after the last frame has shown
			// in full: with 4 frames of 0.1 s this index reaches 3 at stateTime 0.4. With no idle
			// set the actor stays on the last frame.
			int frame = currentAnimation.animation.getKeyFrameIndex( stateTime-currentAnimation.animation.getFrameDuration() ); 
			if(frame==currentAnimation.totalframe-1&&!isLooping)
				idle();
			
		}
	}
	
	
}
