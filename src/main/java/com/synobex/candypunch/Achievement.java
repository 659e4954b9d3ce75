/*
 * Unlocks platform achievements in response to game events called on it, passing each unlock to
 * game.api. Two counters persist between calls: loseInRow, cleared only by winLevel, and special,
 * cleared only by playLevel, so specials are counted since the last playLevel call. Several event
 * methods end by re-checking the coin balance through checkCoin.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.synobex.candypunch.model.HeroUpgradeModel;
import com.synobex.candypunch.model.PlayerModel;

public class Achievement {

	static final String ID_FIRST_PUNCH = "CgkIvv_L-YQLEAIQBA";
	static final String ID_COMBO = "CgkIvv_L-YQLEAIQBQ";
	static final String ID_STAR = "CgkIvv_L-YQLEAIQBg";
	static final String ID_CLEAR_LEVEL = "CgkIvv_L-YQLEAIQDQ";
	static final String ID_UPGRADE_MAXIMUM = "CgkIvv_L-YQLEAIQAw";
	static final String ID_USE_SPECIAL = "CgkIvv_L-YQLEAIQCw";
	static final String ID_BUY_COIN = "CgkIvv_L-YQLEAIQCQ";
	static final String ID_DEPOSIT = "CgkIvv_L-YQLEAIQDA";
	static final String ID_HARD_TIME = "CgkIvv_L-YQLEAIQAg";
	static final String ID_UNLOCK_HERO = "CgkIvv_L-YQLEAIQCg";	
	
	int loseInRow;
	int special;
	
	/**
	 * The game is taken from the libGDX application listener when the object is built, so an
	 * Achievement can only be created once Gdx.app is set and its listener is a Game.
	 */
	Game game = (Game) Gdx.app.getApplicationListener();
	
	public void playLevel(){
		special = 0;
	}	
	
	/**
	 * The combo length must reach 25: a combo of 24 unlocks nothing, while 25 or more unlocks.
	 */
	public void useCombo(int n){
		if(n >= 25) game.api.unlockAchievement(ID_COMBO);		
	}
	
	public void upgradeHero(){
		Json j = new Json();
		// The hero upgrade table is read again from the internal JSON file on every call and
		// indexed by the selected hero id, so that id must be a valid array index.
		HeroUpgradeModel[] heroData = j.fromJson(HeroUpgradeModel[].class, Gdx.files.internal(Constant.DATA_HERO));
		PlayerModel hero = game.player.getSelectedHero();
		HeroUpgradeModel heroConfig = heroData[game.player.getSelectedHeroID()];
		// Unlocks when any single stat sits at the last index of its table, for example level 4
		// when the health table has 5 entries.
		if(hero.healthLevel == heroConfig.health.length - 1 || hero.attackLevel == heroConfig.attack.length - 1 ||
			hero.accuracyLevel == heroConfig.accuracy.length - 1 || hero.specialLevel == heroConfig.specialPower.length - 1)
		game.api.unlockAchievement(ID_UPGRADE_MAXIMUM);		
	}
	
	public void useSpecial(){
		special++;
		// For example, the fifth special used since the last playLevel unlocks; later ones repeat
		// the unlock request.
		if(special >= 5) game.api.unlockAchievement(ID_USE_SPECIAL);		
	}	
	
	public void beatEnemy(){
		game.api.unlockAchievement(ID_FIRST_PUNCH);		
	}
	
	public void buyCoin(){
		game.api.unlockAchievement(ID_BUY_COIN);
		checkCoin();
	}	

	public void unlockHero(){
		game.api.unlockAchievement(ID_UNLOCK_HERO);		
	}	
	
	public void checkCoin(){
		// The comparison is strict, so a balance of exactly 50000 does not unlock.
		if(game.player.getCoin() > 50000) game.api.unlockAchievement(ID_DEPOSIT);		
	}
	
	public void loseLevel(){
		// The fifth straight loss unlocks, and the counter keeps growing until winLevel clears it.
		loseInRow++;
		if(loseInRow >= 5) game.api.unlockAchievement(ID_HARD_TIME);		
		checkCoin();
	}	
	
	public void winLevel(){
		// Index 19 is the twentieth level, so the level list needs at least 20 entries. Any score
		// above zero counts as cleared.
		if( game.player.getLevels().get(19).score > 0 )
			game.api.unlockAchievement(ID_CLEAR_LEVEL);		
		if(game.player.getStar() >= 30) game.api.unlockAchievement(ID_STAR);
		// The streak is cleared only after the checks above.
		loseInRow = 0;
		checkCoin();
	}	
	
}
