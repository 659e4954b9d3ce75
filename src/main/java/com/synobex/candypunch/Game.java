/*
 * The libGDX application root. It owns the asset manager, billing, achievements, sprite batch and
 * the current Player, and shows the splash screen at startup. The Player is saved as JSON,
 * Base64-encoded into the "game" preferences, and can also be pushed through the ApiResolver. Each
 * frame first renders the active screen and then advances the player's stamina timer. A loaded
 * save replaces the current player only when its saveVersion is higher.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.synobex.candypunch.model.PlayerModel;
import com.synobex.candypunch.screen.SplashScreen;

public class Game extends AbstractGame {
    FPSLogger fps = new FPSLogger();
    public Player player;
    public AssetManager asset;
    public SpriteBatch batch;
    public InAppBilling billing;
    public ApiResolver api;
    public Achievement achievement;

    public Game(ApiResolver resolver){
        api = resolver;
    }

    @Override
    public void create() {
        // Catches the back key so the app does not exit on it, leaving the screens to handle it.
        Gdx.input.setCatchBackKey(true);
        asset = new AssetManager();
        billing = new InAppBilling();
        achievement = new Achievement();
        batch = new SpriteBatch();
        // With no stored save, the game creates a default player, syncs it with the data files and
        // saves it locally only (false means no online sync).
        if(!loadGame()){
            player = new Player();
            player.syncData();
            saveGame(false);
        }
        setScreen(new SplashScreen());
    }

    @Override
    public void render() {
        super.render();
        // Runs after the screen's render, so stamina keeps regenerating whatever screen is active.
        player.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
    }

    public boolean loadGame(){
        Preferences prefs = Gdx.app.getPreferences("game");
        String jsonString = prefs.getString("player", null);
        // The stored value is Base64 text. A missing key passes null on, and the String overload
        // then returns false.
        return loadGame(jsonString == null ? null: Base64Coder.decodeString(jsonString));
    }

    public boolean loadGame(String jsonString){
        if(jsonString != null && !jsonString.isEmpty()){
            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            json.setUsePrototypes(false);
            // Tells the JSON reader that elements of Player's heroes list are PlayerModel objects,
            // because the list type carries no element class at runtime.
            json.setElementType(Player.class, "heroes", PlayerModel.class);
            Player p = json.fromJson(Player.class, jsonString);
            // Accepts the parsed save only when there is no player yet or its version is newer.
            // For example, with the current player at version 12, a save at version 12 or lower is
            // ignored and the method returns false.
            if(player == null || p.getSaveVersion() > player.getSaveVersion()){
                player = p;
                // Syncing regenerates stamina for the time that has passed offline and adds any
                // heroes and levels that were added to the data files since the save was written.
                player.syncData();
                return true;
            }
        }
        return false;
    }

    public void saveGame(){
        saveGame(true);
    }

    public void saveGame(boolean syncOnline){
        // prepareSave bumps saveVersion before serialising, so every save is newer than the one
        // before it.
        String data = player.prepareSave();
        Preferences prefs = Gdx.app.getPreferences("game");
        // The local copy is Base64-encoded, while the online copy is the raw JSON bytes.
        prefs.putString("player", Base64Coder.encodeString(data));
        prefs.flush();
        if(syncOnline)
            api.saveGame(data.getBytes());
    }

    public void playSound(Sound sound){
        playSound(sound, 0.8f);
    }

    /**
     * Plays only when the player's sound setting is on. The volume runs 0 to 1, and the overload
     * without a volume uses 0.8.
     */
    public void playSound(Sound sound, float vol){
        if(player.sound)
            sound.play(vol);
    }

    public void playMusic(Music music){
        playMusic(music, 0.6f);
    }

    public void playMusic(Music music, float vol){
        if(player.music){
            music.setVolume(vol);
            music.play();
        }
    }
}
