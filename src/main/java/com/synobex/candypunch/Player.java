/*
 * Holds the saved player profile: settings, coins, stamina, XP and level, hero upgrades and
 * per-level history, serialised whole to JSON by prepareSave. Stamina is capped at 5 and regains
 * one point every TIME_GENERATE_STAMINA seconds. update counts this down while the game runs, and
 * syncData credits the time that passed while it was closed. syncData must run after a save is
 * loaded or a player is created, because it adds entries for new heroes and levels in the data
 * files and sets nextXp.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;
import com.synobex.candypunch.model.HeroUpgradeModel;
import com.synobex.candypunch.model.LevelHistoryModel;
import com.synobex.candypunch.model.LevelModel;
import com.synobex.candypunch.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

public class Player {
    /**
     * Compared by Game.loadGame to decide which save wins, and raised on every prepareSave.
     */
    long saveVersion; // save version
    List<PlayerModel> heroes;
    List<LevelHistoryModel> levels;

    public boolean music;
    public boolean sound;
    public boolean menuHelp;
    public boolean gameHelp;
    public boolean ads;
    int stamina; // play count
    int coin;
    int highScore;
    int star;
    /**
     * Wall-clock milliseconds when the current stamina wait began. syncData measures offline
     * regeneration from this.
     */
    long staminaLastUpdate;
    int selectedHeroID;
    int xp;
    int levelXp;
    int nextXp;
    /**
     * Seconds left until the next stamina point.
     */
    float staminaTimer;
    boolean isLevelup;
    boolean isLevelcomplete;

    public Player(){
        music = true;
        sound = true;
        menuHelp = true;
        gameHelp = true;
        ads = true;
        stamina = 5;
        coin = 500;
        staminaLastUpdate = TimeUtils.millis();
        heroes = new ArrayList<PlayerModel>();
        levels = new ArrayList<LevelHistoryModel>();
        isLevelup = false;
    }

    public String prepareSave(){
        // The version is raised before serialising, so the JSON written out already carries the
        // new number.
        addSaveVersion();
        Json json = new Json();
        json.setUsePrototypes(false);
        return json.toJson(this);
    }

    public void update(float delta){
        // The timer only counts down while stamina is below 5.
        if(!isStaminaFull())
            staminaTimer -= delta;

        if(staminaTimer <= 0){
            addStamina(1);
            staminaTimer = Constant.TIME_GENERATE_STAMINA;
            staminaLastUpdate = TimeUtils.millis();
        }
    }

    public void addCoin(int coin){
        this.coin += coin;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Allows at most one level-up per call, with the excess XP carried over. For example, with xp
     * 80, nextXp 100 and add 50, xp becomes 30 and levelXp goes up by one. The next threshold is
     * read from xp.json, and the last entry is reused once levelXp runs past the end.
     */
    public boolean addXp(int add){
        xp += add;
        if(xp >= nextXp){
            xp -= nextXp;
            levelXp++;
            Json json = new Json();
            Integer[] levels = json.fromJson(Integer[].class, Gdx.files.internal(Constant.DATA_XP));
            nextXp = levels[Math.min(levelXp, levels.length - 1)];
            isLevelup = true;
            return true;
        }else
            return false;
    }
    public boolean buyItem(int price){
        if(coin >= price){
            coin -= price;
            return true;
        }else
            return false;
    }

    /**
     * Returns null when no hero has the selected id.
     */
    public PlayerModel getSelectedHero() {
        for(PlayerModel p: heroes){
            if(p.id == selectedHeroID)
                return p;
        }
        return null;
    }

    public void setSelectedHeroID(int id){
        selectedHeroID = id;
    }

    public int getSelectedHeroID(){return selectedHeroID;}

    public List<PlayerModel> getHeroes() {
        return heroes;
    }

    public List<LevelHistoryModel> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelHistoryModel> levels) {
        this.levels = levels;
    }

    public boolean isLevelUnlocked(int levelId){
        // Uses levelId directly as an index into the history list.
        return levels.get(levelId).unlocked;
    }

    public boolean canPlay(){
        return stamina > 0;
    }

    public boolean play(){
        if(stamina > 0){
            // The wait for the next point starts when stamina drops below full.
            if(isStaminaFull()) staminaLastUpdate = TimeUtils.millis();
            stamina--;
            return true;
        }else{
            return false;
        }
    }

    public void addStamina(int add){
        stamina += add;
        if(stamina > 5) stamina = 5;
    }

    public boolean isStaminaFull(){
        return stamina >= 5;
    }

    public int getStamina() {
        return stamina;
    }

    public String getTimeStatus(){
        // Whole minutes and seconds of the timer. For example, 125.7 seconds shows as "02:05".
        int min = ((int)(staminaTimer)/60);
        int sec = ((int)(staminaTimer)%60);
        return isStaminaFull() ? "FULL" : String.format("%02d:%02d", min, sec);
    }

    public void completeLevel(int levelId, int score, int star){
        // Level ids here are 1-based, so the history index is levelId-1.
        int level = levelId-1;
        LevelHistoryModel model = levels.get(level);
        // Stars are only updated when the score beats the stored best. The total star count grows
        // by the difference, so going from a best of 1 star to 3 adds 2.
        if(score > model.score){
            model.score = score;
            if(star > model.star){
                this.star += star - model.star;
                model.star = star;
            }
        }
        if(score > highScore)
            highScore = score;
        LevelModel[] levelModels = Level.getLevelModels();
        for(int k=0;k<levelModels.length;k++){
            // A level unlocks when it names this level as its unlockLevel, or when it has a
            // positive star requirement that the total now meets. Index k in the history list
            // matches index k in level.json.
            if(levelId == levelModels[k].unlockLevel
                    || (levelModels[k].unlockStar > 0 && this.star >= levelModels[k].unlockStar)) {
                levels.get(k).unlocked = true;
            }
        }
    }

    public int getHighScore() {
        return highScore;
    }

    public int getStar() {
        return star;
    }

    public long getSaveVersion() {
        return saveVersion;
    }

    public void addSaveVersion() {
        saveVersion++;
    }

    public void syncData(){
        long curTime = TimeUtils.millis();
        // Elapsed milliseconds since the stamina wait began. A clock that has gone backwards skips
        // the whole stamina step.
        long staminaTime = curTime - staminaLastUpdate;
        if(staminaTime > 0){
            long generateTime = (long)(Constant.TIME_GENERATE_STAMINA*1000);
            // With a 900000 ms period, 2000000 ms elapsed gives 2 points with 200000 ms left over.
            int staminaAdd = MathUtils.floor(staminaTime/generateTime);
            if(staminaAdd > 0){
                addStamina(staminaAdd);
                // Moving the start mark back by the leftover keeps partial progress. In that
                // example the next point is then 700 seconds away.
                staminaLastUpdate = curTime - staminaTime%generateTime;
            }
            // remaining milliseconds until the next stamina point, in seconds
            staminaTimer = isStaminaFull() ? Constant.TIME_GENERATE_STAMINA : 0.001f * (generateTime - staminaTime%generateTime);
        }

        Json json = new Json();
        HeroUpgradeModel[] heroes = json.fromJson(HeroUpgradeModel[].class, Gdx.files.internal(Constant.DATA_HERO));
        // Adds a PlayerModel for each entry in hero.json beyond the ones already saved, so heroes
        // added to the data file show up in old saves.
        for(int k=this.heroes.size(); k<heroes.length; k++){
            this.heroes.add(new PlayerModel(heroes[k]));
        }
        for(int k=0;k<this.heroes.size();k++){
            PlayerModel hero = this.heroes.get(k);
            // Only unlocked heroes are refreshed from hero.json, matched by list index.
            if(hero.unlocked)
                hero.syncData(heroes[k]);
        }

        LevelModel[] levelModels = Level.getLevelModels();
        // Adds a history entry for each new level in the same way, keeping the list aligned with
        // level.json.
        for(int k=this.levels.size(); k<levelModels.length; k++){
            this.levels.add(new LevelHistoryModel(levelModels[k]));
        }

        Integer[] levels = json.fromJson(Integer[].class, Gdx.files.internal(Constant.DATA_XP));
        nextXp = levels[Math.min(levelXp, levels.length - 1)];
    }

    public int getLevelXp() {
        // levelXp is zero-based, and this returns it plus 1 for display.
        return levelXp+1;
    }

    public String getLevelXpStatus(){
        // Progress toward the next level as a whole percentage. For example, xp 30 of nextXp 120
        // gives "25%".
        return ((int)(((float)xp/nextXp)*100))+"%";
    }

    public boolean isLevelup() {
        return isLevelup;
    }

    public void setIsLevelup(boolean levelup) {
        isLevelup = levelup;
    }

    public boolean isLevelcomplete() {
        return isLevelcomplete;
    }

    public void setIsLevelcomplete(boolean levelcomplete) {
        isLevelcomplete = levelcomplete;
    }

}
