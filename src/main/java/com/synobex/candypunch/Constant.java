/*
 * Holds the game's shared tuning values, state and loader codes, asset, store and data paths, plus
 * two helpers. The helpers format coin counts for display and wrap a texture or region in a
 * scene2d Actor that draws the image at the actor's bounds. Other classes read these statics
 * directly. Player reads the stamina time and data paths, InAppBilling reads the product IDs, and
 * Level reads the level and enemy files.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.text.NumberFormat;

/**
 * All members are static, so callers use the class name and never make an instance.
 */
public class Constant {
    /**
     * Each colour is built from one packed int, which libGDX's Color(int) reads as RGBA8888, with
     * the alpha byte in the lowest 8 bits.
     */
    public static final Color RED = new Color(0xc31819ff);
    public static final Color PINK = new Color(0xec716bff);
    public static final Color BLUE = new Color(0x12bdf7ff);
    public static final Color YELLOW = new Color(0xfbde02ff);
    public static final Color GREEN = new Color(0x86a20bff);
    public static final Color BROWN = new Color(0xc7a47eff);
    public static final Color BLACK = new Color(0x686868ff);

    public static final int CANDY_SIZE = 60;
    public static final float GRAVITY = 10;
    public static final float VIEWPORT_MIN_WIDTH = 450;
    public static final float VIEWPORT_MIN_HEIGHT = 680;
    public static final float VIEWPORT_MAX_WIDTH = 520;
    public static final float VIEWPORT_MAX_HEIGHT = 800;
    public static final float TIME_READY = 2.0f;
    /**
     * Fifteen minutes, in seconds (15*60 = 900). Player counts staminaTimer down from this value
     * and multiplies it by 1000 when it works with millisecond timestamps.
     */
    public static final float TIME_GENERATE_STAMINA = 15*60;
    public static final float HEALTH_ADDITION = 0.2f;
    public static final float CANDY_DOWN_DURATION = 0.17f;
    public static final float CANDY_COMBO_TIME = 1f;
    public static final float CANDY_COMBO_SCALE = 0.5f;
    public static final float BOMB_MULTIPLY = 6f;
    public static final float MISSILE_MIN_SPEED = 700f;
    public static final float MISSILE_MAX_SPEED = 1000f;
    public static final float MISSILE_ACCELERATION = 0.8f;
    public static final float FREEZE_DURATION = 8f;
    /**
     * The board is 7 by 7 cells.
     */
    public static final int CANDY_ARRAY_SIZE_X = 7;
    public static final int CANDY_ARRAY_SIZE_Y = 7;
    public static final int CANDY_NORMAL_COLOR_MAX = 5;
    public static final int CANDY_SPECIAL_VERHOR = 5;
    public static final int CANDY_SCORE = 10;
    public static final int XP_SCORE = 100;
    public static final int COIN_FROM_SHARE = 150;
    public static final int COIN_TO_PLAY = 200;
    public static final int COIN_LEVEL_UP = 500;
    public static final float FEVER_TIMER = 10f;
    public static final int FEVER_TARGET = 8; // target num for fever
    public static final float CANDY_USE_NEIGHBOR_CHANCE = 0.5f;
    public static final float COIN_CHANCE = 1f;
    public static final int COIN_CHANCE_COUNT_DOWN = 3;
    public static final String CRYPTO_SEED = "crypto-seed-placeholder";

    /**
     * Game states as distinct ints. Each value must stay unique, because code compares against
     * them as plain numbers.
     */
    public static final int STATE_HELP = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_RUN = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_LOSE = 4;
    public static final int STATE_WIN = 5;
    public static final int STATE_ENEMY_CHANGE = 6;
    public static final int STATE_WINNING = 7;
    public static final int STATE_LOSING = 8;

    /**
     * Loader codes, kept distinct in the same way as the state codes.
     */
    public static final int LOAD_GAME = 0;
    public static final int LOAD_MENU = 1;
    public static final int LOAD_GAME_UNLOAD_MENU = 2;
    public static final int LOAD_STORY = 3;

    public static final String ASSET_GENERAL_ATLAS = "atlas/general.atlas";
    public static final String ASSET_SPRITE_ATLAS = "atlas/sprite.atlas";
    public static final String ASSET_STORY_ATLAS = "atlas/story.atlas";
    public static final String ASSET_GAME_ATLAS = "atlas/game.atlas";
    public static final String ASSET_SKIN = "skin/uiskin.json";
    public static final String ASSET_LOGO = "img/logo.png";
    public static final String ASSET_SPLASH = "img/splash.png";
    public static final String ASSET_MENU_BG = "img/menu_bg.png";
    public static final String ASSET_GENERAL_BG = "img/general_bg.png";
    public static final String ASSET_GAME_BG = "img/game_bg.png";
    public static final String ASSET_GAME_BG_1 = "img/game_bg_1.png";
    public static final String ASSET_GAME_HELP = "img/game_help.png";
    public static final String ASSET_MENU_HELP = "img/menu_help.png";
    /**
     * Unlike the other sound paths, this one has no file extension.
     */
    public static final String ASSET_SOUND_CANDY = "sound/candy";
    public static final String ASSET_SOUND_WRONG = "sound/wrong.wav";
    public static final String ASSET_SOUND_COIN = "sound/coin.wav";
    public static final String ASSET_SOUND_EXPLODE = "sound/explode.wav";
    public static final String ASSET_SOUND_ITEM = "sound/item.wav";
    public static final String ASSET_SOUND_FREEZE= "sound/freeze.wav";
    public static final String ASSET_MUSIC_GAME = "sound/music.mp3";
    public static final String ASSET_MUSIC_FEVER = "sound/fever.mp3";

    /**
     * Store product IDs. InAppBilling registers these as consumable offers and matches each
     * completed purchase's identifier against them to decide how many coins to grant.
     */
    public static final String SKU_COIN1 = "coin.10";
    public static final String SKU_COIN2 = "coin.45";
    public static final String SKU_COIN3 = "coin.75";

    /**
     * JSON files read with Gdx.files.internal. Level parses the level and enemy files, and Player
     * parses the hero and xp files and the level file again.
     */
    public static final String DATA_XP = "data/xp.json";
    public static final String DATA_HERO = "data/hero.json";
    public static final String DATA_LEVEL = "data/level.json";
    public static final String DATA_ENEMY = "data/enemy.json";
    public static final String DATA_PLAYER_DEFAULT = "data/player_default.json";

    /**
     * Builds a fresh NumberFormat on every call and uses the default locale, so the grouping
     * separator depends on the device. For example, 45000 becomes "45,000" in a US-English locale.
     */
    public static String formatCoin(final int coin){
        NumberFormat currency = NumberFormat.getNumberInstance();
        return currency.format(coin);
    }

    /**
     * Returns an Actor that draws the region tinted by the actor's own colour, so setColor or
     * colour actions fade or tint it. parentAlpha is not applied.
     */
    public static Actor createActor(final  TextureRegion texture, float x, float y, float w, float h, boolean visible){
        Actor actor = new Actor(){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Saves the batch colour and restores it after drawing, so this actor's tint does
                // not carry over to whatever the batch draws next.
                float tmp = batch.getPackedColor();
                batch.setColor(this.getColor());
                batch.draw(texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
                batch.setPackedColor(tmp);
            }
        };
        // setBounds sets the size (and moves the actor to 0,0), then setPosition places it at x,y.
        actor.setBounds(0, 0, w, h);
        actor.setPosition(x, y);
        actor.setVisible(visible);
        return actor;
    }

    /**
     * Texture variant: it leaves the batch colour alone, so the image draws with whatever colour
     * the batch already has, and the actor's own colour has no effect.
     */
    public static Actor createActor(final Texture texture, float x, float y, float w, float h, boolean visible){
        Actor actor = new Actor(){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
            }
        };
        actor.setBounds(0, 0, w, h);
        actor.setPosition(x, y);
        actor.setVisible(visible);
        return actor;
    }
}
