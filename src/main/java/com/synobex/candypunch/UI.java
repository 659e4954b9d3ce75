/*
 * Builds scene2d actors from a JSON array of Styler entries in an internal file and records each
 * actor that has an id for lookup through find. One constructor makes skinned buttons, labels and
 * nested Groups under a Stage or Group. The other makes only level buttons, locked or unlocked
 * from the running Game's player data, which fade in one after another.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.synobex.candypunch.clip.LevelButton;

import java.util.HashMap;
import java.util.Map;

public class UI {

	/**
	 * Filled by both generators; a repeated id overwrites the earlier entry, so find returns the
	 * actor built last.
	 */
	Map<String, Actor> mapActor = new HashMap<String, Actor>();
	
	public	UI(Object stage, String stylePath, Skin skin, ClickListener listener){
		
		Json json = new Json();
		// Tells Json that each nested child array holds Styler objects, so nested groups
		// deserialize as entries.
		json.setElementType(Styler.class, "child", Styler.class);
		Styler[] styler = json.fromJson(Styler[].class, Gdx.files.internal(stylePath));
		generate(styler, stage, skin, listener);
		
		
	}
	
	private void generate(Styler[] styler, Object parent, Skin skin, ClickListener listener){
		
		for(Styler entry:styler)
		{
			Actor actor;
			if("button".equals(entry.type))
				actor = new TextButton(entry.text, skin, entry.style);
			else if("label".equals(entry.type))
				actor = new Label(entry.text, skin,entry.style);
			else
			{
				// Any type other than button or label, including none, becomes a Group; its child
				// array is iterated directly, so such entries must have one.
				actor = new Group();
				generate(entry.child, actor, skin, listener);
				
			}
			if(entry.id!=null){
				actor.setName(entry.id);
				mapActor.put(entry.id, actor);
			}
			
			if(listener!=null)
				actor.addListener(listener);
			
			if(entry.data!=null)
				actor.setUserObject(entry.data);
			if(entry.pos!=null)
				actor.setPosition(entry.pos[0], entry.pos[1]);
			if(entry.size!=null)
				actor.setSize(entry.size[0], entry.size[1]);
			
			// Top-level calls pass a Stage and recursive calls pass a Group; any other parent type
			// fails the cast.
			if(parent instanceof Stage)
				((Stage)parent).addActor(actor);
			else 
				((Group)parent).addActor(actor);
			
			
		}
		
	}
	
	public	UI(Group stage, String stylePath, TextureAtlas atlas, BitmapFont font, ClickListener listener){
		
		Json json = new Json();
		json.setElementType(Styler.class, "child", Styler.class);
		Styler[] styler = json.fromJson(Styler[].class, Gdx.files.internal(stylePath));
		generateLevel(styler, stage, atlas, font, listener);
		
		
	}
	
	private void generateLevel(Styler[] styler, Group parent, TextureAtlas atlas, BitmapFont font, ClickListener listener){
		
		int i=0;
		// Seeded with 1 so the first level counts as unlocked; star is read only after unlocked is
		// computed, so it holds the previous level's value. Stars [2,0,0] give unlocked, unlocked,
		// locked.
		int star = 1;
		for(Styler entry:styler)
		{
			if("level".equals(entry.type)){
				Actor actor;
				Game game = (Game)Gdx.app.getApplicationListener();
				// a level is open when the previous level has at least one star
				boolean unlocked = star>0;
				star = game.player.levels.get(i).star;
				actor = new LevelButton(entry.text, star,atlas, font,unlocked);
				
				if(entry.id!=null){
					actor.setName(entry.id);
					mapActor.put(entry.id, actor);
				}
				
				if(listener!=null)
					actor.addListener(listener);
				
				if(entry.data!=null)
					actor.setUserObject(entry.data);
				if(entry.pos!=null)
					actor.setPosition(entry.pos[0], entry.pos[1]);
				if(entry.size!=null)
					actor.setSize(entry.size[0], entry.size[1]);
	
				// i counts every entry, level or not, and also indexes player levels; the third
				// entry waits 0.4 s and reaches full alpha 0.5 s later.
				actor.addAction(Actions.sequence(
				        Actions.alpha(0f),
				        Actions.delay(0.2f * i),
				        Actions.alpha(1f, 0.5f, Interpolation.sineOut)));
				
				parent.addActor(actor);	
			}
			i++;	
		}
		
	}
	
	public <T> T find(String id){
		
		// Unchecked cast to the caller's expected type; an unknown id gives null and a wrong type
		// fails at the call site.
		return (T)mapActor.get(id);
		
	}
	
	static class Styler{
				
		float[] pos,size;
		Integer data;
		String type,id,style,text;
		Styler[] child;
	}
}
