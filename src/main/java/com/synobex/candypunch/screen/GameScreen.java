/*
 * Runs one level of a boxing match in which destroying candies in the jar makes the player hero
 * attack, builds combos and fever, and earns score, coins and experience. A single state value,
 * changed only through setState, decides what render does each frame: a ready countdown, the
 * running fight, or the swap to the next enemy; the win and lose paths use timed stage actions
 * before the result dialog. Enemies are taken from the level one at a time, and two BoxerListener
 * objects turn each boxer's events into animations, floating numbers and health and gauge bar
 * updates. createAsync must build the HUD, player, bars and enemy in that order, because each step
 * uses actors made by the one before.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Level;
import com.synobex.candypunch.actor.AnimatedActor;
import com.synobex.candypunch.actor.CandyJar;
import com.synobex.candypunch.actor.EnemyBoxer;
import com.synobex.candypunch.actor.PlayerBoxer;
import com.synobex.candypunch.clip.EffectItem;
import com.synobex.candypunch.clip.FinishDialog;
import com.synobex.candypunch.clip.FlyingItem;
import com.synobex.candypunch.clip.FlyingText;
import com.synobex.candypunch.clip.ProgressBar;
import com.synobex.candypunch.clip.StarProgressHolder;
import com.synobex.candypunch.clip.TextHolder;
import com.synobex.candypunch.helper.BoxerListener;
import com.synobex.candypunch.model.EnemyModel;

public class GameScreen extends AbstractScreen {
    TextureAtlas gameAtlas;
    TextureAtlas generalAtlas;
    Skin skin;
    BitmapFont font;
    Level level;
    PlayerBoxer player;
    EnemyBoxer enemy;
    CandyJar candyJar;

    Group playerHolder;
    Group hudHolder;
    Group textHolder;
    TextHolder scoreHolder;
    TextHolder coinHolder;
    TextHolder expHolder;
    TextHolder enemyHolder;
    ProgressBar playerHPbar;
    ProgressBar enemyHPbar;
    ProgressBar playerGaugebar;
    ProgressBar enemyGaugebar;
    Actor readyActor;
    Actor punchActor;
    Actor helpActor;
    Actor changeActor;
    Dialog pauseDialog;

    FlyingText flyingText;
    FlyingItem flyingItem;
    EffectItem effectItem;
    StarProgressHolder starProgressHolder;

    Group stickActor;
    Group feverActor;
    /**
     * Level score from candy destroys, beaten enemies' experience and the remaining-health bonus
     * at the win.
     */
    int score;
    /**
     * Coins earned in this level only; addCoin also credits the same amount to the saved player.
     */
    int coin;
    int exp;
    /**
     * Count of candy destroys that each followed the previous one within the combo window; zero
     * means no combo.
     */
    int combo;
    /**
     * Counts down in the running state and is reset to CANDY_COMBO_TIME on every destroy, so a
     * destroy while it is still positive extends the combo.
     */
    float comboTimer;
    /**
     * Grows with each combo step until it reaches FEVER_TARGET, then stays there until stopFever
     * sets it back to zero.
     */
    int fever;
    /**
     * Set once when fever is reached and counted down in render; fever ends when it hits zero.
     */
    float feverTimer;
    Label.LabelStyle blackLabel;
    /**
     * One of the Constant.STATE_* values; change it only through setState so the enter and leave
     * actions run.
     */
    int state;
    float timeReady;
    Music backMusic;
    Music feverMusic;
    Sound explodeSound;
    Sound freezeSound;
    boolean[] boosters;

    /**
     * Only stores the inputs; all actors and assets are built later in createAsync.
     */
    public GameScreen(int level, boolean[] boosters) {
        this.level = new Level(level);
        this.boosters = boosters;
    }

    @Override
    protected void createAsync() {
        game.saveGame();
        game.achievement.playLevel();
        // Levels numbered above 10 use the second background image.
        setBackground(level.getId() > 10 ? "img/game_bg_1.png" : "img/game_bg.png");
        skin = game.asset.get("skin/uiskin.json", Skin.class);
        font = skin.getFont("default-font");
        blackLabel = new Label.LabelStyle(font, Constant.BLACK);
        gameAtlas = game.asset.get("atlas/game.atlas", TextureAtlas.class);
        generalAtlas = game.asset.get("atlas/general.atlas", TextureAtlas.class);
        timeReady = Constant.TIME_READY;
        score = 0;
        coin = 0;
        exp = 0;
        combo = 0;
        comboTimer = 0;
        fever = 0;
        // Clearing enemy makes the first createEnemy call use the one-second entrance and skip
        // removing a listener from an old enemy.
        enemy = null;
        candyJar = new CandyJar(this, boosters);
        candyJar.setPosition(50, 5);
        stage.addActor(candyJar);
        // createProgressBar reads the player's model and createEnemy sets up the enemy bars, so
        // these four calls must keep this order.
        createHud();
        createPlayer();
        createProgressBar();
        createEnemy();
        // setState needs helpActor and readyActor, which createHud has just made.
        setState(game.player.gameHelp ? Constant.STATE_HELP : Constant.STATE_READY);
        feverMusic = game.asset.get("sound/fever.mp3");
        feverMusic.setLooping(true);
        backMusic = game.asset.get("sound/music.mp3");
        backMusic.setLooping(true);
        game.playMusic(backMusic);
        explodeSound = game.asset.get("sound/explode.wav");
        freezeSound = game.asset.get("sound/freeze.wav");
    }

    @Override
    public void hide() {
        super.hide();
        game.api.showAds(false);
    }

    @Override
    public void resume() {
        // Coming back to the app while the match is running goes straight to the pause dialog;
        // other states are not affected.
        super.resume();
        keyBackPressed();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        batch.begin();
        switch (state) {
            case Constant.STATE_READY:
                timeReady -= delta;
                if (timeReady < 0) {
                    setState(Constant.STATE_RUN);
                }
                break;
            case Constant.STATE_RUN:
                // The player's death is checked first, so if both boxers die in the same frame the
                // level is lost.
                if (player.isDeath()) {
                    setState(Constant.STATE_LOSING);
                } else if (enemy.isDeath()) {
                    enemyDead();
                }
                // The combo timer keeps counting down even with no combo; it is only read as
                // positive or not.
                comboTimer -= delta;
                if (isOnCombo() && comboTimer < 0) {
                    // Ending a combo also ends fever, through stopCombo.
                    stopCombo();
                }
                if (isOnFever()) {
                    feverTimer -= delta;
                    if (feverTimer <= 0) {
                        stopFever();
                    }
                }
                break;
            case Constant.STATE_ENEMY_CHANGE:
                // Waits until the beaten enemy has run all its actions, including the slide-out
                // added in enemyDead, before putting in the next enemy and going back to the
                // fight.
                if (enemy.getActions().size == 0) {
                    enemy.remove();
                    createEnemy();
                    setState(Constant.STATE_RUN);
                }
                break;
        }
        updateHud();
        batch.end();
    }

    @Override
    public void keyBackPressed() {
        if (state == Constant.STATE_RUN) {
            setState(Constant.STATE_PAUSED);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Leaving the paused state always hides the ads that were shown on entering it.
        switch (this.state) {
            case Constant.STATE_PAUSED:
                game.api.showAds(false);
                break;
        }
        this.state = state;
        switch (state) {
            case Constant.STATE_HELP:
                helpActor.setVisible(true);
                break;
            case Constant.STATE_READY:
                // Restarts the countdown. The READY banner rises 200 units over one second while
                // fading in for 0.4 s, holding 0.3 s and fading out for 0.3 s, then hides and
                // returns to (140, 70) so it can play again. The PUNCH banner starts 1.2 s later
                // and ends back at (125, 70).
                timeReady = Constant.TIME_READY;
                readyActor.addAction(Actions.sequence(
                        Actions.visible(true),
                        Actions.parallel(
                                Actions.moveBy(0, 200, 1, Interpolation.sineOut),
                                Actions.sequence(Actions.alpha(1, 0.4f),
                                        Actions.delay(0.3f),
                                        Actions.alpha(0, 0.3f))
                        ),
                        Actions.visible(false),
                        Actions.moveTo(140, 70)
                ));
                punchActor.addAction(Actions.sequence(
                        Actions.delay(1.2f),
                        Actions.visible(true),
                        Actions.parallel(
                                Actions.moveBy(0, 200, 0.8f, Interpolation.sineOut),
                                Actions.sequence(Actions.alpha(1, 0.3f),
                                        Actions.delay(0.2f),
                                        Actions.alpha(0, 0.3f))
                        ),
                        Actions.visible(false),
                        Actions.moveTo(125, 70)
                ));
                break;
            case Constant.STATE_PAUSED:
                game.api.showAds(true);
                showPauseDialog();
                break;
            case Constant.STATE_LOSE:
                game.saveGame();
                game.achievement.loseLevel();
                showLoseDialog();
                break;
            case Constant.STATE_WINNING:
                game.api.showAds(true);
                // The remaining health is truncated and added to the score, for example 37.8
                // health gives a bonus of 37, and the health bar is emptied to show it has been
                // counted.
                final int healthBonus = (int) player.getHealth();
                score += healthBonus;
                playerHPbar.setProgress(0);
                flyingText.showText("+" + healthBonus, 60, 450);
                // Each delayed action returns true, so it runs once: the enemy falls at 0.4 s and
                // the WIN state follows at 0.8 s.
                stage.addAction(Actions.delay(0.4f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        enemy.stop();
                        enemy.play(PlayerBoxer.PLAY_FALL);
                        enemy.stopOnIdle();
                        return true;
                    }
                }));
                stage.addAction(Actions.delay(0.8f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        setState(Constant.STATE_WIN);
                        return true;
                    }
                }));
                // The fever track is played as victory music, unless it is already playing.
                if (!feverMusic.isPlaying()) {
                    game.playMusic(feverMusic);
                }
                backMusic.stop();
                break;
            // The final score includes the health bonus added in STATE_WINNING.
            case Constant.STATE_WIN:
                int finalScore = getScore();
                int star = level.getStar(finalScore);
                // The high-score check is done before completeLevel and saveGame are called with
                // this result.
                boolean isHighScore = finalScore > game.player.getHighScore();
                game.api.submitScore(finalScore);
                game.player.completeLevel(level.getId(), finalScore, star);
                game.saveGame();
                game.achievement.winLevel();
                showWinDialog(finalScore, star, isHighScore);
                break;
            case Constant.STATE_LOSING:
                game.api.showAds(true);
                // Mirrors the winning path with the player falling, and moves to the LOSE state
                // after 0.8 s.
                stage.addAction(Actions.delay(0.4f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        player.stop();
                        player.play(PlayerBoxer.PLAY_FALL);
                        player.stopOnIdle();
                        return true;
                    }
                }));
                stage.addAction(Actions.delay(0.8f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        setState(Constant.STATE_LOSE);
                        return true;
                    }
                }));
                break;
        }
    }

    public PlayerBoxer getPlayer() {
        return player;
    }

    public EnemyBoxer getEnemy() {
        return enemy;
    }

    public CandyJar getCandyJar() {
        return candyJar;
    }

    public Level getLevel() {
        return level;
    }

    public int getCombo() {
        return combo;
    }

    /**
     * Any combo count above zero counts as a combo.
     */
    public boolean isOnCombo() {
        return combo > 0;
    }

    /**
     * Breaking a combo also empties the player's special gauge and ends any fever.
     */
    public void stopCombo() {
        combo = 0;
        player.setSpecialGauge(0);
        stopFever();
    }

    public boolean isOnFever() {
        // Fever is on once fever has reached FEVER_TARGET.
        return fever >= Constant.FEVER_TARGET;
    }

    public void stopFever() {
        fever = 0;
        feverActor.setVisible(false);
        feverMusic.stop();
        // Moves both sticks back to y -540, their full height, so they are out of sight below the
        // screen, and goes back to the normal music.
        stickActor.setY(-540);
        game.playMusic(backMusic);
    }

    public int getFever() {
        return fever;
    }

    public int getScore() {
        return score;
    }

    /**
     * Makes the HUD, banner, fever and help actors. The order in which groups are added to the
     * stage sets the drawing order: boxers and fever art at the back, then effects, then the HUD,
     * with flying items and floating text on top.
     */
    private void createHud() {
        playerHolder = new Group();
        hudHolder = new Group();
        textHolder = new Group();

        flyingText = new FlyingText(skin.getFont("default-font"));
        flyingItem = new FlyingItem(generalAtlas, 265, stage.getHeight() - 30, 20, 20);
        effectItem = new EffectItem(gameAtlas);

        coinHolder = new TextHolder("0", generalAtlas.findRegion("coin"), font);
        coinHolder.setPosition(270, stage.getHeight() - 30);
        coinHolder.setItemSize(20, 20);

        expHolder = new TextHolder("0", generalAtlas.findRegion("candy_elipse", 1), font);
        expHolder.setPosition(360, stage.getHeight() - 30);
        expHolder.setItemSize(20, 20);

        // Starts with the total number of enemies in the level; updateHud then keeps it current
        // every frame.
        enemyHolder = new TextHolder("x" + level.getEnemyModels().size(), generalAtlas.findRegion("enemy"), font);
        enemyHolder.setItemSize(20, 20);
        enemyHolder.setPosition(440, stage.getHeight() - 30);

        scoreHolder = new TextHolder(font);
        scoreHolder.setPosition(25, stage.getHeight() - 60);

        TextHolder levelHolder = new TextHolder(font);
        levelHolder.setPosition(378, stage.getHeight() - 60);
        levelHolder.setText("Level " + level.getId());

        hudHolder.addActor(coinHolder);
        hudHolder.addActor(expHolder);
        hudHolder.addActor(enemyHolder);
        hudHolder.addActor(scoreHolder);
        hudHolder.addActor(levelHolder);

        readyActor = Constant.createActor(generalAtlas.findRegion("ready"), 140, 70, 243, 72, false);
        // The banners start fully transparent; the READY state fades them in.
        readyActor.getColor().a = 0;
        hudHolder.addActor(readyActor);

        punchActor = Constant.createActor(generalAtlas.findRegion("punch"), 125, 70, 270, 72, false);
        punchActor.getColor().a = 0;
        hudHolder.addActor(punchActor);

        feverActor = new Group();
        AnimatedActor candyText = new AnimatedActor();
        candyText.addAnimation("fever", 0.25f, generalAtlas.findRegion("candypunch"), 1, 2, 324, 130);
        candyText.setIdle("fever");
        candyText.setPosition(110, 500);
        feverActor.addActor(candyText);
        feverActor.setVisible(false);

        // Two animated sticks, at x 28 and x 470 and each 540 tall, form the fever gauge;
        // candyDestroyed raises the group as fever builds.
        stickActor = new Group();
        AnimatedActor stick = new AnimatedActor();
        stick.addAnimation("fever", 0.25f, generalAtlas.findRegion("stick"), 2, 1, 22, 540);
        stick.setIdle("fever");
        stick.setPosition(28, 0);
        stickActor.addActor(stick);

        AnimatedActor stick1 = new AnimatedActor();
        stick1.addAnimation("fever", 0.25f, generalAtlas.findRegion("stick"), 2, 1, 22, 540);
        stick1.setIdle("fever");
        stick1.setPosition(470, 0);
        stickActor.addActor(stick1);

        candyText.idle();
        stick.idle();
        stick1.idle();

        stickActor.setY(-540);

        playerHolder.addActor(feverActor);
        playerHolder.addActor(stickActor);

        changeActor = Constant.createActor(generalAtlas.findRegion("change"), 0, 0, 343, 133, false);
        hudHolder.addActor(changeActor);

        helpActor = Constant.createActor(game.asset.get("img/game_help.png", Texture.class), 0, 0, 520, 800, game.player.gameHelp);
        // Closing the help overlay clears the saved help flag, so later levels start at the
        // countdown, and starts the ready sequence.
        helpActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                helpActor.setVisible(false);
                game.player.gameHelp = false;
                setState(Constant.STATE_READY);
            }
        });
        hudHolder.addActor(helpActor);

        stage.addActor(playerHolder);

        stage.addActor(effectItem);
        stage.addActor(textHolder);
        stage.addActor(hudHolder);
        stage.addActor(flyingItem);
        stage.addActor(flyingText);
    }

    /**
     * Runs every frame from render to copy the score, coin, experience and enemy counts into the
     * HUD.
     */
    private void updateHud() {
        starProgressHolder.setProgress(getScore());
        scoreHolder.setText(Constant.formatCoin(getScore()));
        font.setColor(Color.WHITE);
        // The +1 counts the enemy in the ring, while it is not beaten, along with those still in
        // getEnemyModels.
        enemyHolder.setText("x" + (level.getEnemyModels().size() + (enemy.isDeath() ? 0 : 1)));
        coinHolder.setValueText(-1, "+" + coin);
        expHolder.setValueText(-1, "+" + exp);
    }

    /**
     * The player's bars are built from its model and fill toward the left, mirroring the enemy
     * bars on the other side of the vs picture. The enemy bars start with a maximum of 0 because
     * createEnemy sets their real limits.
     */
    private void createProgressBar() {
        NinePatch redBar = generalAtlas.createPatch("bar_red");
        NinePatch redBarBack = generalAtlas.createPatch("bar_red_back");
        NinePatch whiteBar = generalAtlas.createPatch("bar_white");
        NinePatch yellowBar = generalAtlas.createPatch("bar_yellow");

        playerHPbar = new ProgressBar(player.getModel().health, 180, 20, redBar, redBarBack);
        playerHPbar.setPosition(40, 435);
        playerHPbar.setProgressDirection(ProgressBar.DIRECTION_LEFT);
        hudHolder.addActor(playerHPbar);
        enemyHPbar = new ProgressBar(0, 180, 20, redBar, redBarBack);
        enemyHPbar.setPosition(300, 435);
        hudHolder.addActor(enemyHPbar);

        playerGaugebar = new ProgressBar(player.getModel().specialGauge, 160, 15, yellowBar, whiteBar);
        playerGaugebar.setProgress(0);
        playerGaugebar.setPad(0);
        playerGaugebar.setPosition(53, 458);
        playerGaugebar.setProgressDirection(ProgressBar.DIRECTION_LEFT);
        hudHolder.addActor(playerGaugebar);
        enemyGaugebar = new ProgressBar(0, 162, 15, yellowBar, whiteBar);
        enemyGaugebar.setProgress(0);
        enemyGaugebar.setPad(0);
        enemyGaugebar.setPosition(305, 458);
        hudHolder.addActor(enemyGaugebar);

        // The star bar uses the level's star thresholds and is given the score by updateHud each
        // frame.
        starProgressHolder = new StarProgressHolder(generalAtlas, level.getModel().stars, 150, 20);
        starProgressHolder.setPosition(50, stage.getHeight() - 30);
        hudHolder.addActor(starProgressHolder);

        Actor vsText = Constant.createActor(gameAtlas.findRegion("vs_text"), 207, 430, 93, 69, true);
        hudHolder.addActor(vsText);
    }

    /**
     * The player starts at x -20 and slides 100 units right over one second; playerListener is
     * attached before the player is added to the scene.
     */
    private void createPlayer() {
        player = new PlayerBoxer(game.player.getSelectedHero(), this);
        player.setPosition(-20, 475);
        player.addAction(Actions.moveBy(100, 0, 1, Interpolation.sineOut));
        player.addBoxerListener(playerListener);
        playerHolder.addActor(player);
    }

    /**
     * Takes the next enemy from the level, slides it in from x 440 to x 340, links the two boxers
     * as opponents and resets the enemy bars to the new enemy's full health and an empty gauge.
     * The first enemy enters in one second and later enemies in half a second.
     */
    private void createEnemy() {
        float time = 1;
        if (enemy != null) {
            // The old enemy's listener is removed so its later events no longer update the HUD.
            enemy.removeBoxerListener(enemyListener);
            time = 0.5f;
        }
        enemy = new EnemyBoxer(level.pollEnemy(), this);
        enemy.setPosition(440, 475);
        enemy.setIdle(PlayerBoxer.PLAY_IDLE);
        enemy.addAction(Actions.moveBy(-100, 0, time, Interpolation.sineOut));
        playerHolder.addActor(enemy);

        enemy.setOpponent(player);
        player.setOpponent(enemy);
        enemy.addBoxerListener(enemyListener);

        enemyHPbar.setMax(enemy.getModel().health);
        enemyHPbar.setProgress(enemy.getModel().health);

        enemyGaugebar.setMax(enemy.getModel().specialGauge);
        enemyGaugebar.setProgress(0);
    }

    /**
     * Turns the player's events into throw and hit animations, floating green or red numbers and
     * health and gauge bar updates.
     */
    private final BoxerListener playerListener = new BoxerListener() {

        @Override
        public void onAttack(float damage) {
            // In fever, normal attacks use the fast throw animation.
            player.play(isOnFever() ? PlayerBoxer.PLAY_THROW_FAST : PlayerBoxer.PLAY_THROW);
        }

        @Override
        public void onHealthChange(float change) {
            if (change < 0) {
                player.play(Math.random() > 0.5 ? PlayerBoxer.PLAY_HIT : PlayerBoxer.PLAY_HIT_FAST);
                // The change is cast to int, which truncates toward zero, so a change of -12.7
                // shows as "-12"; one of two hit animations is picked at random.
                flyingText.showText("" + (int) change, player.getX() + MathUtils.random(70, 90), player.getY() + MathUtils.random(50, 80), 1, Constant.RED, 1, 40);
            } else {
                flyingText.showText("+" + (int) change, player.getX() + MathUtils.random(70, 90), player.getY() + MathUtils.random(50, 80), 1, Constant.GREEN, 1, 40);
            }
            // The bar is set from the player's current health, not by adding the change.
            playerHPbar.setProgress(player.getHealth());
        }

        @Override
        public void onSpecialGaugeChange(float gauge) {
            playerGaugebar.setProgress(gauge);
        }

        @Override
        public void onSpecialAttack(int key, float damage) {
            player.play(PlayerBoxer.PLAY_THROW_FAST);
            game.achievement.useSpecial();
        }
    };

    /**
     * Reacts to damage and events on whichever enemy is in the ring: item effects, freeze,
     * animations and the enemy bars.
     */
    private final BoxerListener enemyListener = new BoxerListener() {
        @Override
        public void onHit(final float damage, int item) {
            super.onHit(damage, item);
            // Plain hits (item 0 or lower) and hits during the enemy swap get no item effect.
            if (state == Constant.STATE_ENEMY_CHANGE || item <= 0) {
                return;
            }
            switch (item) {
                case 1:
                    game.playSound(explodeSound);
                    effectItem.showBomb(enemy.getX() - 60, enemy.getY() - 10);
                    break;
                case 2:
                    game.playSound(freezeSound);
                    effectItem.showFreeze(enemy.getX(), enemy.getY() - 10);
                    // Freezing pauses the enemy and adds a delayed action on the enemy itself to
                    // unfreeze it. enemyDead clears the enemy's actions, which drops this pending
                    // unfreeze, so it unfreezes the enemy directly.
                    enemy.setFreeze(true);
                    enemy.pause();
                    enemy.addAction(Actions.delay(Constant.FREEZE_DURATION, new Action() {
                        @Override
                        public boolean act(float delta) {
                            enemy.setFreeze(false);
                            enemy.unpause();
                            return true;
                        }
                    }));
                    break;
            }
        }

        @Override
        public void onAttack(float damage) {
            enemy.play(PlayerBoxer.PLAY_THROW);
        }

        @Override
        public void onHealthChange(float change) {
            if (change < 0) {
                enemy.play(PlayerBoxer.PLAY_HIT);
                flyingText.showText("" + (int) change, enemy.getX() - MathUtils.random(-10, 10), enemy.getY() + MathUtils.random(50, 80), 1, Constant.RED, 1, 40);
            }
            enemyHPbar.setProgress(enemy.getHealth());
        }

        @Override
        public void onSpecialGaugeChange(float gauge) {
            enemyGaugebar.setProgress(gauge);
        }

        @Override
        public void onSpecialAttack(int key, float damage) {
            enemy.play(EnemyBoxer.PLAY_THROW_FAST);
        }
    };

    /**
     * Negative item codes are ignored. Every item flies from its cell in the jar, with the row
     * giving x and the column giving y, to the player. Item 0 heals by HEALTH_ADDITION times the
     * hero's model health; items 1 and 2 become item attacks.
     */
    public void addItem(int item, int row, int col) {
        if (item >= 0) {
            flyingItem.showItem(item, candyJar.getX() + row * Constant.CANDY_SIZE, candyJar.getY() + col * Constant.CANDY_SIZE, 30 + player.getX(), 50 + player.getY());
            switch (item) {
                case 0:
                    player.addHealth(Constant.HEALTH_ADDITION * player.getModel().health);
                    break;
                case 1:
                    player.itemAttack(item);
                    break;
                case 2:
                    player.itemAttack(item);
                    break;
            }
        }
    }

    /**
     * The coin is added to the level tally and the saved player even when add is zero or negative,
     * but only a positive amount shows text and flying coins. The coin animation gets add / 2 with
     * integer division, so 5 shows 2 coins and 1 shows none.
     */
    public void addCoin(int add, int row, int col) {
        coin += add;
        game.player.addCoin(add);
        if (add > 0) {
            flyingText.showText("+" + add, 283, stage.getHeight() - 60, 1.5f, Constant.YELLOW, 1, 40);
            flyingItem.showCoin(add / 2, row * Constant.CANDY_SIZE + candyJar.getX(), col * Constant.CANDY_SIZE + candyJar.getY());
        }
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Called for each candy destroy. It attacks with the destroyed count, advances combo and fever
     * if the previous destroy was inside the combo window, refreshes the window and adds the
     * score.
     */
    public void candyDestroyed(int count, int row, int column) {
        int baseMultiplier = 1;
        player.attack(count);
        // The first destroy after a break only restarts the timer; combo becomes 1 on the next
        // destroy inside the window.
        if (comboTimer > 0) {
            combo++;
            game.achievement.useCombo(combo);
            player.addSpecialGauge(1);
            if (!isOnFever()) {
                fever++;
                // While below y -75 the sticks rise by fever times 13 for each step: from -540
                // they go to -527 at fever 1, -501 at fever 2 and -462 at fever 3.
                if (stickActor.getY() < -75) {
                    stickActor.setY(stickActor.getY() + fever * 13);
                }
                if (fever == Constant.FEVER_TARGET) {
                    if (!feverMusic.isPlaying()) {
                        game.playMusic(feverMusic);
                    }
                    backMusic.stop();
                    feverActor.setVisible(true);
                }
                // feverTimer is set only on the step that reaches the target, because fever stops
                // growing after that, so later combos do not extend fever.
                if (isOnFever()) {
                    feverTimer = Constant.FEVER_TIMER;
                }
            }
        }
        comboTimer = Constant.CANDY_COMBO_TIME;
        if (isOnCombo()) {
            flyingText.showText("COMBO " + combo + "!!!", row * Constant.CANDY_SIZE, column * Constant.CANDY_SIZE, 1);
        }
        if (level.getId() >= 11) {
            baseMultiplier = 2;
        }
        // Score is base times (1 + CANDY_COMBO_SCALE times combo) times count times the hero's
        // attack, truncated. With no combo, 3 candies and attack 5 this gives 15 on level 4, and
        // 30 on level 11 or above, where the base is 2.
        int scoreAdd = (int) ((baseMultiplier) * (1f + Constant.CANDY_COMBO_SCALE * combo) * count * game.player.getSelectedHero().attack);
        flyingText.showText("+" + scoreAdd, row * Constant.CANDY_SIZE - 20, column * Constant.CANDY_SIZE - 20, 1);
        score += scoreAdd;
    }

    /**
     * Called from render once the enemy is dead, and it always leaves the running state, so the
     * same enemy is not counted again. The enemy's model must be an EnemyModel for the xp read.
     */
    private void enemyDead() {
        int xp = ((EnemyModel) enemy.getModel()).xp;
        exp += xp;
        game.player.addXp(xp);
        if (xp > 0) {
            // Each point of experience is worth XP_SCORE points, and both amounts float up above
            // the enemy.
            int scoreAdd = xp * Constant.XP_SCORE;
            score += scoreAdd;
            flyingText.showText("+" + scoreAdd, enemy.getX() + MathUtils.random(-20, 20), enemy.getY() + MathUtils.random(90, 120), 1);
            flyingText.showText("+" + xp, enemy.getX(), enemy.getY() + 100, 1, Constant.BLUE, 1, 40);
        }
        // Effects, freeze and pending actions are cleared so that the actions left on the enemy
        // are only the fall and slide-out that render waits for in the swap state.
        effectItem.clearEffect();
        enemy.unpause();
        enemy.setFreeze(false);
        enemy.clearActions();
        if (level.hasEnemy()) {
            changeActor.clearActions();
            // The CHANGE banner starts at (90, 0), rises 300 units over one second while fading in
            // and out, then hides.
            changeActor.addAction(Actions.sequence(Actions.moveTo(90, 0), Actions.visible(true), Actions.alpha(0),
                    Actions.parallel(
                            Actions.moveBy(0, 300, 1, Interpolation.sineOut),
                            Actions.sequence(Actions.alpha(1, 0.4f),
                                    Actions.delay(0.3f),
                                    Actions.alpha(0, 0.3f))
                    ),
                    Actions.visible(false)));
            // The swap state makes render replace the enemy once its 0.5-second slide-out to the
            // right ends, and makes item hits do nothing in the meantime.
            setState(Constant.STATE_ENEMY_CHANGE);
            enemy.play(PlayerBoxer.PLAY_FALL);
            enemy.stopOnIdle();
            enemy.addAction(Actions.moveBy(100, 0, 0.5f, Interpolation.sineIn));
        } else {
            // With no enemies left the count is set to zero and the winning sequence starts.
            enemyHolder.setText("x0");
            setState(Constant.STATE_WINNING);
        }
        game.achievement.beatEnemy();
    }

    private void showPauseDialog() {
        // The dialog is built once and then shown again on later pauses.
        if (pauseDialog == null) {
            pauseDialog = new Dialog("Pause", skin, "flat") {
                @Override
                protected void result(Object object) {
                    // Result codes are 0 to continue, which leaves the paused state and so hides
                    // the ads; 1 to go back to the menu; and 2 for help. Closing help from there
                    // goes to READY, so the countdown plays again before the fight goes on.
                    switch ((Integer) object) {
                        case 0:
                            setState(Constant.STATE_RUN);
                            hideDialog(this);
                            break;
                        case 1:
                            game.setScreen(new LoadingScreen(new MenuScreen(), Constant.LOAD_MENU));
                            backMusic.stop();
                            break;
                        case 2:
                            setState(Constant.STATE_HELP);
                            helpActor.setVisible(true);
                            hideDialog(this);
                            break;
                    }
                }
            };
            pauseDialog.getButtonTable().pad(20);

            // Back and Escape are mapped to the Continue result.
            pauseDialog.key(Input.Keys.BACK, 0).key(Input.Keys.ESCAPE, 0);

            pauseDialog.button("Menu", 1);
            pauseDialog.getButtonTable().row();
            pauseDialog.button("Help", 2);
            pauseDialog.getButtonTable().row();
            pauseDialog.button("Continue", 0);
        }
        showDialog(pauseDialog);
    }

    private void showLoseDialog() {
        // Passes 0 stars and -1 where the win dialog passes the score, together with the coins and
        // experience earned. Like the win dialog, it slides up by a third of the stage height.
        Dialog dialog = new FinishDialog(skin, generalAtlas, 0, -1, coin, exp, false, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new LoadingScreen(new MenuScreen(), Constant.LOAD_MENU));
                backMusic.stop();
            }
        });
        showDialog(dialog, Actions.moveBy(0, stage.getHeight() / 3, 0.4f, Interpolation.sineOut));
    }

    private void showWinDialog(int score, int star, boolean ishighscore) {
        Dialog dialog = new FinishDialog(skin, generalAtlas, star, score, coin, exp, ishighscore, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Finishing level 20 marks the game as complete and opens the story screen; any
                // other level sets the flag to false and returns to the menu.
                game.player.setIsLevelcomplete(level.getId() == 20);
                game.setScreen(level.getId() == 20 ? new LoadingScreen(new StoryScreen(1), Constant.LOAD_STORY) : new LoadingScreen(new MenuScreen(), Constant.LOAD_MENU));
                backMusic.stop();
            }
        });
        showDialog(dialog, Actions.moveBy(0, stage.getHeight() / 3, 0.4f, Interpolation.sineOut));
    }

    @Override
    public void dispose() {
        super.dispose();
        game.asset.unloadGameAsset();
    }
}
