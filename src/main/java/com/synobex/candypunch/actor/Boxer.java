/*
 * Abstract fighter that keeps health, a special gauge and an opponent, and turns candy counts into
 * attacks by adding Missile actors from Missile.pool to its stage. Each change of health, gauge or
 * attack is reported to the registered BoxerListeners. act watches the action queue and notifies
 * listeners once each time it drains to empty, then re-arms when its size changes. Use the
 * model-based constructor, since the no-argument one leaves model and listeners unset.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;
import com.synobex.candypunch.helper.BoxerListener;
import com.synobex.candypunch.model.BoxerModel;
import com.synobex.candypunch.screen.GameScreen;

import java.util.ArrayList;

public abstract class Boxer extends AnimatedActor{

	public static String PLAY_IDLE = "idle";
	public static String PLAY_THROW = "throw";
	public static String PLAY_THROW_FAST = "throw_fast";
	public static String PLAY_HIT = "hit";
	public static String PLAY_HIT_FAST = "hit_fast";
	public static String PLAY_FALL = "hit_fall";
	
	float health;
	Boxer opponent;
	float specialGauge;
	BoxerModel model;
	GameScreen screen;
	BitmapFont font;
	boolean isFreeze,actionCheck;
	int actionNum;
	
	ArrayList<BoxerListener> listeners;
	
	public Boxer(){}
	
	public Boxer( BoxerModel model,GameScreen screen){
		this.model = model;
		this.health = model.health;
		Game gm = (Game)Gdx.app.getApplicationListener();
		this.screen = screen;
		
		this.font = gm.asset.get("skin/uiskin.json",Skin.class).getFont("default-font");
		
		isFreeze = false;
		actionNum = getActions().size;
		actionCheck = actionNum>0;
		listeners = new ArrayList<BoxerListener>();
		
	}
	
	public void addBoxerListener(BoxerListener listener){
		listeners.add(listener);
	}
	public void removeBoxerListener(BoxerListener listener){
		listeners.remove(listener);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Example: with no actions, adding one makes the size differ from actionNum and arms the
		// check; when it finishes and the queue is empty, listeners get onAllActionComplete once.
		if(actionCheck){
			if(getActions().size==0){
				actionCheck = false;
				actionNum = getActions().size;
				for(BoxerListener listener :listeners){
					listener.onAllActionComplete();					
				}
			}
		}else if(actionNum!=getActions().size){
			actionCheck = true;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
	}
	
	public void setFreeze(boolean b){
		isFreeze = b;
	}
	
	public boolean isFreeze(){
		return isFreeze;
	}
	
	public void setOpponent(Boxer opponent){
		this.opponent = opponent;
	}
	
	public void setSpecialGauge(float g){
		this.specialGauge = g;
		// With threshold 10 and gauge 8, adding 3 reaches 11, fires special and resets to 0, yet
		// listeners below still receive 11.
		if(specialGauge>=model.specialGauge)
		{
			special();
			specialGauge = 0.0f;
		}
		
		for(BoxerListener listener: listeners){
			
			listener.onSpecialGaugeChange(g);
			
		}
	}
	
	public void addSpecialGauge(float g){
		
		setSpecialGauge(specialGauge + g);
		
	}
	
	public void special(){
		
		switch (model.specialType) {
		// Type 1 passes the power as a candy count, so power 9 sends 3 missiles; other types only
		// notify listeners.
		case 1:
			attack((int)model.specialPower);
			break;
		default:
			break;
		}
		
		for(BoxerListener listener: listeners){
			listener.onSpecialAttack(0, 0.0f);
		}
		
	}
	
	public void itemAttack(int item){
		
		if(!isFreeze){
			Missile m = Missile.pool.obtain();
			m.prepare(this, opponent, item);
			getStage().addActor(m);
			for(BoxerListener listener: listeners){
				listener.onItemAttack(item);
			}
		}
		
	}
	
	public void attack(int candy){
		
		if(!isFreeze){
			// Integer division: 7 candies give 2 missiles; fewer than 3 give none, but listeners
			// are still told 0.
			int i = candy/3;
			opponent.attacked(i);
			for(int k=0;k<i;k++){
				Missile m = Missile.pool.obtain();
				m.prepare(this, opponent);
				getStage().addActor(m);
			}
			
			for(BoxerListener listener: listeners){
				listener.onAttack(i);
			}
		}
		
	}
	
	public void attacked(int candy){

		// Notifies the listeners of this boxer's opponent; with opponents set on both sides those
		// belong to the attacker.
		for(BoxerListener listener: opponent.listeners){
			listener.onAttacked(candy);
		}
		
	}
	
	public void hit(float power,int type){
		
		
		switch (type) {
		case 1:
			addHealth(-power*Constant.BOMB_MULTIPLY);
			break;

		default:
			addHealth(-power);
			break;
		}
		
		for(BoxerListener listener: listeners){
			listener.onHit(power, type);
		}
	}
	
	public void addHealth(float health){
		
		this.health += health;
		// Clamps health to 0..model.health; listeners get the delta passed in, not the new total,
		// since the parameter shadows the field.
		if(this.health>model.health)
			this.health = model.health;
		else if(this.health<0)
			this.health = 0;

		for(BoxerListener listener : listeners){
			listener.onHealthChange(health);
		}
	}
	
	public boolean isDeath(){
		
		return health<=0;
		
	}

	public BoxerModel getModel() {
		return this.model;
	}

	public float getSpecialGauge(){
		return specialGauge;
	}
	
	public float getHealth(){
		return health;
	}
	
	public void setModelID(int id) {
		this.model.id = id;
		
	}
}
