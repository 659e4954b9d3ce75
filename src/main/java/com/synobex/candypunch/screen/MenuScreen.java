/*
 * Builds the main menu: a HUD of player stats, a grid of level buttons laid out from
 * data/menu.json, and a set of modal dialogs. Clicking a level stores its zero-based index in
 * selectedLevel. playLevel then opens one of three dialogs: level locked, level start, or
 * play-with-coins when there is no stamina. Coins move as the player acts: starting without
 * stamina and switching a booster on both charge coins at once, and Cancel in the level dialog
 * adds them back. Most dialogs are built on first use and reused, so text that changes per level
 * is reset each time they are shown. The level-up and episode-complete dialogs are built new on
 * every call.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Level;
import com.synobex.candypunch.UI;
import com.synobex.candypunch.actor.PlayerBoxer;
import com.synobex.candypunch.clip.CoinHolder;
import com.synobex.candypunch.clip.GeneralButton;
import com.synobex.candypunch.clip.ImageButton;
import com.synobex.candypunch.clip.ItemHolder;
import com.synobex.candypunch.clip.LevelDialog;
import com.synobex.candypunch.clip.StarHolder;
import com.synobex.candypunch.clip.TextHolder;
import com.synobex.candypunch.model.EnemyModel;
import com.synobex.candypunch.model.LevelModel;

public class MenuScreen extends AbstractScreen {

	/**
	 * Filled with level buttons by the UI call in createAsync. It is added to the stage before
	 * hudHolder, so the HUD draws over the level buttons.
	 */
	Group levelHolder;
	/**
	 * Full-screen help overlay. A click on it hides it and saves menuHelp as false, and the Help
	 * button in the Option dialog makes it visible again.
	 */
	Actor helpActor;
	Group hudHolder;
	TextHolder expHolder;
	TextHolder staminaHolder;
	CoinHolder coinHolder;
	StarHolder starHolder;
	TextHolder highscoreHolder;
	PlayerBoxer boxerAvatar;
	
	Dialog noStaminaDialog;
	Dialog notEnoughCoinDialog;
	Dialog levelLockedDialog;
	Dialog optionDialog;
	Dialog exitDialog;
	LevelDialog levelDialog;
	
	/**
	 * Indexed by the zero-based selectedLevel. Its length also sets the star total shown in the
	 * HUD.
	 */
	LevelModel[] levelModels;
	Label.LabelStyle blackLabel;
	
	Skin skin;
	TextureAtlas generalAtlas;
	BitmapFont font;
	Music music;
	
	/**
	 * Zero-based index into levelModels. Level buttons carry the one-based level number, and
	 * dialogs show selectedLevel + 1.
	 */
	int selectedLevel;
	//whether the currently shown level dialog was paid with coins instead of stamina
	boolean levelPaidWithCoins;
	
	@Override
	protected void createAsync() {
		setBackground("img/menu_bg.png");
		skin = game.asset.get("skin/uiskin.json", Skin.class);
		font = skin.getFont("default-font");
		generalAtlas = game.asset.get("atlas/general.atlas", TextureAtlas.class);
		blackLabel = new Label.LabelStyle(font, Constant.BLACK);
		levelModels = Level.getLevelModels();
		
		// createHud must run before the UI call below, because that is where levelHolder is
		// created; swapping the two would pass a null group to UI.
		createHud();
		
		new UI(levelHolder, "data/menu.json", generalAtlas, font, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor actor = event.getListenerActor();
				// The user object is the one-based level number, so a button holding 3 gives
				// selectedLevel 2.
				selectedLevel = (Integer)actor.getUserObject() - 1;
				playLevel();
			}
		});
		
		music = game.asset.get("sound/music.mp3", Music.class);
		// Looping is set here, but playback starts in show() through game.playMusic.
		music.setLooping(true);
	}
	
	@Override
	public void keyBackPressed() {
		// Built only on the first back press, then reused.
		if(null == exitDialog) {
		exitDialog = new Dialog("Exit",skin,"flat"){
			@Override
			protected void result(Object object) {
				// OK and ENTER deliver true; Cancel, BACK and ESCAPE deliver false, which only
				// closes the dialog.
				Boolean exit = (Boolean) object;
				if(exit)
					Gdx.app.exit();
				else
					hideDialog(this);
			}
		};
		exitDialog.getContentTable().pad(20);
		exitDialog.getButtonTable().pad(5);
		exitDialog.text("Do you want to end the game?",blackLabel);
		exitDialog.button(" OK ",true).button("Cancel",false)
		.key(Keys.BACK, false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		}
		
		showDialog(exitDialog);
	}
	
	@Override
	public void render(float delta) {
		// The stage is drawn first. The batch is then opened again so updateHud can draw the
		// Highscore caption on top of it. Holder values set in updateHud show up in the next
		// frame's stage draw.
		super.render(delta);
		batch.begin();
		updateHud();
		batch.end();
	}
	
	@Override
	public void show() {
		super.show();
		game.playMusic(music);
		if(game.player != null) {
			if(game.player.isLevelup()) {
				// Each flag is cleared right after its dialog is shown, so every flag raised
				// elsewhere gives one dialog. If both flags are set, level-up is shown first, then
				// episode complete.
				showLevelUpDialog();
				game.player.setIsLevelup(false);
			}
			if(game.player.isLevelcomplete()) {
				showLevelCompleteDialog();
				game.player.setIsLevelcomplete(false);
			}
		}
		// Refreshes the avatar so a hero picked on HeroScreen shows on return.
		boxerAvatar.setModelID(game.player.getSelectedHeroID());
		// Makes sure the level dialog is not still open when coming back to this screen, for
		// example after leaving for CoinScreen from a booster's not-enough-coin dialog.
		hideDialog(levelDialog);
	}
	
	@Override
	public void resume() {
		super.resume();
		// Drops the in-memory player so that loadGame replaces it with the saved state.
		game.player = null;
		game.loadGame(); //reload saved data
	}
	
	/**
	 * Reads game.player for every holder, so a player must be loaded before this runs.
	 */
	private void createHud() {
		hudHolder = new Group();
		levelHolder = new Group();
		stage.addActor(levelHolder);
		stage.addActor(hudHolder);
		
		//level xp & status
		expHolder = new TextHolder(game.player.getLevelXp(), 
				game.player.getLevelXpStatus(), 
				generalAtlas, generalAtlas.findRegion("candy_elipse", 1), font);
		// HUD rows sit 50 px below the top edge of the stage, so they follow the stage height.
		expHolder.setPosition(280, stage.getHeight() - 50);
		
		//stamina & time status
		staminaHolder = new TextHolder(game.player.getStamina(),
				game.player.getTimeStatus(),
				generalAtlas, generalAtlas.findRegion("candy_elipse", 4), font);
		staminaHolder.setPosition(390, stage.getHeight() - 50);
		//coins
		coinHolder = new CoinHolder(game.player.getCoin(),generalAtlas,font);
		coinHolder.setPosition(60, stage.getHeight() - 50);
		coinHolder.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new CoinScreen());
			}
		});
		//star
		starHolder = new StarHolder(game.player.getStar(), levelModels.length * 3,
				generalAtlas, font);
		starHolder.setPosition(410, 558);
		
		//highscore
		highscoreHolder = new TextHolder(font);
		highscoreHolder.setPosition(22, 12);
		
		hudHolder.addActor(expHolder);
		hudHolder.addActor(staminaHolder);
		hudHolder.addActor(coinHolder);
		hudHolder.addActor(starHolder);
		hudHolder.addActor(highscoreHolder);
		
		ImageButton oBtn = 
				new ImageButton(new TextureRegionDrawable(generalAtlas.findRegion("option_button")));
		oBtn.setButtonSize(55, 55);
		// The bottom-right buttons run right to left, 60 px apart: options at width-30,
		// achievements at width-90, leaderboard at width-150. With 55 px buttons this leaves a 5
		// px gap.
		oBtn.setPosition(stage.getWidth() - 30, 20);
		oBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showOptionDialog();
			}
		});
		
		ImageButton aBtn = 
				new ImageButton(new TextureRegionDrawable(generalAtlas.findRegion("achieve_button")));
		aBtn.setButtonSize(55, 55);
		aBtn.setPosition(oBtn.getX() - 60, 20);
		aBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.api.getAchievements();
			}
		});
		
		ImageButton lBtn = 
				new ImageButton(new TextureRegionDrawable(generalAtlas.findRegion("leader_button")));
		lBtn.setButtonSize(55, 55);
		lBtn.setPosition(aBtn.getX() - 60, 20);
		lBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.api.getLeaderboard();
			}
		});
		
		hudHolder.addActor(aBtn);
		hudHolder.addActor(lBtn);
		hudHolder.addActor(oBtn);
		
		boxerAvatar = new PlayerBoxer(game.player.getSelectedHeroID());
		boxerAvatar.idle();
		boxerAvatar.setPosition(50, 60);
		
		ImageButton hBtn = 
				new ImageButton(new TextureRegionDrawable(generalAtlas.findRegion("upgrade_button")));
		hBtn.setButtonSize(33, 33);
		// Placed relative to the avatar, so moving the avatar moves this upgrade button with it.
		hBtn.setPosition(boxerAvatar.getX() + 60, boxerAvatar.getY() + 10);
		hBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new HeroScreen());
			}
		});
		
		hudHolder.addActor(boxerAvatar);
		hudHolder.addActor(hBtn);
		
		//help overlay, added last so it is drawn on top
		helpActor = Constant.createActor(
				game.asset.get("img/menu_help.png", Texture.class), 
				0, 0, 520, 800, game.player.menuHelp);
		helpActor.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				helpActor.setVisible(false);
				game.player.menuHelp = false;
				game.saveGame();
			}
		});
		hudHolder.addActor(helpActor);
	}
	
	/**
	 * Must run between batch.begin and batch.end. It copies the current player values into the
	 * holders every frame, then draws the caption with the shared skin font. The scale goes to 0.8
	 * and back to 1 so other users of the font keep full size, but the black color stays set on
	 * the font.
	 */
	private void updateHud() {
		staminaHolder.setValueText(game.player.getStamina(),game.player.getTimeStatus());
		expHolder.setValueText(game.player.getLevelXp(), game.player.getLevelXpStatus());
		coinHolder.setCoin(game.player.getCoin());
		starHolder.setStar(game.player.getStar());
		highscoreHolder.setText(Constant.formatCoin(game.player.getHighScore()));
		font.setColor(Constant.BLACK);
		font.getData().setScale(0.8f);
		font.draw(batch, "Highscore", 50, 55);
		font.getData().setScale(1f);
	}
	
	/**
	 * The lock check comes first, so a locked level never costs stamina or coins. Only an unlocked
	 * level with no stamina reaches the coin offer.
	 */
	private void playLevel() {
		//check level lock
		if(!game.player.isLevelUnlocked(selectedLevel)) {
			showLevelLockedDialog();
		}
		else if(game.player.canPlay()) {
			showLevelDialog(false);
		}
		else {
			//no stamina left, offer to play with coins
			showNoStaminaDialog();
		}
	}
	
	private void showNoStaminaDialog() {
		if(null == noStaminaDialog) {
			noStaminaDialog = new Dialog("No more life!",skin,"flat"){
				@Override
				protected void result(Object object) {
					// This dialog is closed before acting, so the next dialog replaces it. When
					// buyItem returns true, the level dialog opens flagged as paid with coins, and
					// its Cancel adds COIN_TO_PLAY back. When it returns false, the
					// not-enough-coin dialog follows.
					boolean useCoin = (Boolean) object;
					hideDialog(this);
					if(useCoin) {
						if(game.player.buyItem(Constant.COIN_TO_PLAY))
							showLevelDialog(true);
						else
							showNotEnoughCoinDialog();
					}
				}
			};
			noStaminaDialog.getContentTable().pad(20);
			noStaminaDialog.getButtonTable().pad(5);
			noStaminaDialog.text("Play now with coins?", blackLabel);
			noStaminaDialog.button(Constant.formatCoin(Constant.COIN_TO_PLAY)+" coins", true);
			noStaminaDialog.button("Cancel", false)
			.key(Keys.BACK, false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		}
		
		showDialog(noStaminaDialog);
	}
	
	private void showNotEnoughCoinDialog() {
		if(null == notEnoughCoinDialog) {
			notEnoughCoinDialog = new Dialog("Upss",skin,"flat"){
				@Override
				protected void result(Object object) {
					// Get Coins leaves for CoinScreen. There is no ENTER binding, so from the
					// keyboard only BACK or ESCAPE answer, and both cancel.
					if((Boolean)object)
						game.setScreen(new CoinScreen());
					hideDialog(this);
				}
			};
			notEnoughCoinDialog.text("Not enough coin!",blackLabel);
			notEnoughCoinDialog.getContentTable().pad(20);
			notEnoughCoinDialog.getButtonTable().pad(5);
			notEnoughCoinDialog.button("Get Coins",true)
			.button("Cancel",false)
			.key(Keys.BACK, false).key(Keys.ESCAPE, false);
		}
		
		showDialog(notEnoughCoinDialog);
	}
	
	private void showLevelLockedDialog() {
		if(null == levelLockedDialog) {
			levelLockedDialog = new Dialog("Upss",skin,"flat"){
				@Override
				protected void result(Object object) {
					hideDialog(this);
				}
			};
			levelLockedDialog.getContentTable().pad(50);
			levelLockedDialog.getButtonTable().pad(10);
			levelLockedDialog.button("Cancel",false)
			.key(Keys.BACK, false).key(Keys.ESCAPE, false);
		}
		// An unlockStar of 12 gives the text "Level locked!" followed by "You need 12 stars to
		// open it!". A value of 0 or less shows only "Level locked!".
		int star = levelModels[selectedLevel].unlockStar;
		String s = star > 0 ? "\nYou need "+star+" stars to open it!" : "";
		// The dialog is reused, so old text is cleared first. Without this, each opening would
		// stack another label.
		levelLockedDialog.getContentTable().clearChildren();
		levelLockedDialog.text("Level locked!"+s, blackLabel);
		showDialog(levelLockedDialog);
	}
	
	private void showOptionDialog() {
		if(null == optionDialog) {
			
			optionDialog = new Dialog("Option",skin,"flat"){
				@Override
				protected void result(Object object) {
					hideDialog(this);
				}
			};
			
			// Each toggle flips the player flag, relabels its button and saves at once. Music also
			// plays or pauses the menu track right away; Sound only stores the flag.
			final GeneralButton mBtn = new GeneralButton(game.player.music? "Music ON" : "Music OFF", skin,"green");
				mBtn.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.player.music = !game.player.music;
						mBtn.setText(game.player.music ? "Music ON" : "Music OFF");
						game.saveGame();
						if(game.player.music)
							music.play();
						else
							music.pause();
					}
				});
			final GeneralButton sBtn = new GeneralButton(game.player.sound? "Sound ON" : "Sound OFF", skin,"green");
				sBtn.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.player.sound = !game.player.sound;
						sBtn.setText(game.player.sound ? "Sound ON" : "Sound OFF");
						game.saveGame();
					}
				});
			final GeneralButton hBtn = new GeneralButton("Help", skin,"green");
				hBtn.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Shows the overlay again without changing menuHelp, so the saved flag
						// still decides its state the next time the HUD is built.
						hideDialog(optionDialog);
						helpActor.setVisible(true);
					}
				});
			
			optionDialog.getContentTable().pad(20f);
			optionDialog.getContentTable().add(mBtn).row();
			optionDialog.getContentTable().add(sBtn).row();
			optionDialog.getContentTable().add(hBtn);
			optionDialog.button("Close",true)
			.key(Keys.BACK, true).key(Keys.ESCAPE, true);
		}
		showDialog(optionDialog);
	}
	
	/**
	 * The choice to pay with coins is kept in the levelPaidWithCoins field, not captured from the
	 * parameter. The dialog's result handler is created only once, so a captured value would stay
	 * fixed at the first call's choice.
	 */
	private void showLevelDialog(final boolean noStamina) {
		
		levelPaidWithCoins = noStamina;
		
		// Sums the XP of every enemy in the level: enemies worth 10, 20 and 30 give 60.
		int xp = 0;
		Level level = new Level(selectedLevel);
		for(EnemyModel model : level.getEnemyModels()) {
			xp += model.xp;
		}
		
		if(null == levelDialog) {
			// Built with the first chosen level's values. Later calls refresh the same dialog
			// through updateContent, and the booster listeners are attached only once.
			levelDialog = new LevelDialog(skin, generalAtlas, 
					selectedLevel + 1,levelModels[selectedLevel].enemies.length,
					levelModels[selectedLevel].coinMax, xp){
				@Override
				protected void result(Object object) {
					Boolean res = (Boolean) object;
					// Each entry lines up with getBoosterHolders() at the same index, which the
					// refund loop relies on.
					boolean[] boosters = levelDialog.getBoosters();
					
					// On Cancel, every coin already charged is added back. With boosters at 100
					// and 200 switched on and a coin-paid start, the player gets 300 plus
					// COIN_TO_PLAY.
					if(!res) {
						//cancelled: give back the coins of active boosters
						for(int i=0;i<boosters.length;i++) {
							if(boosters[i])
								game.player
								.addCoin(levelDialog.getBoosterHolders().get(i).getCoin());
						}
						//give back the coins spent when trying to play without stamina
						if(levelPaidWithCoins)
							game.player.addCoin(Constant.COIN_TO_PLAY);
					}
					else {
						// Music stops before the switch. The GameScreen is handed to a
						// LoadingScreen with the LOAD_GAME_UNLOAD_MENU setting.
						music.stop();
						game.player.play();
						GameScreen gameScreen = new GameScreen(selectedLevel, boosters);
						game.setScreen(new LoadingScreen(gameScreen, Constant.LOAD_GAME_UNLOAD_MENU));
					}
					hideDialog(this);
				}
			};
			levelDialog.button("Play", true)
			.button("Cancel",false)
			.key(Keys.BACK, false).key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		
			for(final ItemHolder itemHolder : levelDialog.getBoosterHolders()) {
				itemHolder.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Coins change at toggle time, not when Play is pressed. Switching off
						// adds the cost back. Switching on keeps the booster off if buyItem
						// returns false, and shows the not-enough-coin dialog instead.
						if(itemHolder.getState()) {
							//back the coin
							game.player.addCoin(itemHolder.getCoin());
							itemHolder.setState(!itemHolder.getState());
						}
						else {
							//check coin
							if(game.player.buyItem(itemHolder.getCoin())) {
								itemHolder.setState(!itemHolder.getState());
							}
							else
								showNotEnoughCoinDialog();
						}
					}
				});
			}
		}
		else
			levelDialog.updateContent(selectedLevel + 1,
					levelModels[selectedLevel].enemies.length, 
					levelModels[selectedLevel].coinMax, xp);
		
		showDialog(levelDialog);
	}
	
	private void showLevelUpDialog() {
		Dialog dialog = new Dialog("Level Up!",skin,"flat"){
			@Override
			protected void result(Object object) {
				// The bonus is added only when the dialog is closed, then saved. This handler
				// ignores its argument, so Thanks, BACK and ESCAPE all give the bonus.
				game.player.addCoin(Constant.COIN_LEVEL_UP);
				game.saveGame();
				hideDialog(this);
			}
		};
		dialog.text("Congratulations, Level up to "+ game.player.getLevelXp()+"!\n"
				+ "Here is your bonus 500 coins.\n"
				+ "Keep playing to get more bonus.", blackLabel);
		dialog.getContentTable().pad(20);
		dialog.getButtonTable().pad(5);
		dialog.button("Thanks").key(Keys.BACK, false).key(Keys.ESCAPE, false);
		showDialog(dialog);
	}
	
	private void showLevelCompleteDialog() {
		// Created new on every call, unlike the reused dialogs above.
		Dialog dialog = new Dialog("Hurray!",skin,"flat"){
			@Override
			protected void result(Object object) {
				hideDialog(this);
			}
		};
		dialog.text("Congratulations, Episode Complete!\n"
				+ "Please wait for the next episode :)", blackLabel);
		dialog.getContentTable().pad(20);
		dialog.getButtonTable().pad(5);
		dialog.button("OK").key(Keys.BACK, false).key(Keys.ESCAPE, false);
		showDialog(dialog);
	}
}
