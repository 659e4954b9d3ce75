/*
 * Runs a hero upgrade screen that loads per-hero upgrade tables from a JSON data file and pairs
 * each one by index with the player's saved hero. The arrow buttons move that index through
 * changeHero, which refreshes the four stat bars, the unlock button and the help label via
 * updateHero, and saves the selection only for unlocked heroes. Upgrade and unlock clicks open one
 * shared confirm dialog whose button value routes to upgradeHero or unlockHero. Both spend coins
 * through buyItem, change the player model, refresh and save, or fall back to a not-enough-coin
 * dialog. createAsync must build the widgets before show calls changeHero.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.actor.PlayerBoxer;
import com.synobex.candypunch.clip.ArrowButton;
import com.synobex.candypunch.clip.GeneralButton;
import com.synobex.candypunch.clip.UpgradeProgressHolder;
import com.synobex.candypunch.model.HeroUpgradeModel;
import com.synobex.candypunch.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

public class HeroScreen extends AbstractScreen {

	/**
	 * Indices into bars, items, allMaxs and the per-stat arrays built in updateHero; upgrade and
	 * getPrice treat any value other than 0 to 2 as special.
	 */
	public static final int UPGRADE_HEALTH = 0, UPGRADE_ATTACK = 1, UPGRADE_ACCURACY = 2, UPGRADE_SPECIAL = 3;
	int currentHeroIndex;
	Skin skin;
	BitmapFont font;
	TextureAtlas generalAtlas;
	Dialog confirmDialog, notEnoughCoinDialog;
	PlayerModel currentHero;
	HeroUpgradeModel heroes[];
	PlayerBoxer boxerAvatar;
	ArrayList<UpgradeProgressHolder> bars;
	GeneralButton unlockButton;
	Label helpText;
	List<PlayerModel> playerHeroes;
	/**
	 * Highest final value of each stat over all heroes, passed to every bar as a shared scale
	 * beside the hero's own maximum.
	 */
	float allMaxs[];
	String[] items;

	@Override
	protected void createAsync() {
		setBackground("img/general_bg.png");

		skin = game.asset.get("skin/uiskin.json");
		font = skin.getFont("default-font");

		generalAtlas = game.asset.get("atlas/general.atlas");

		Json json = new Json();
		// The table is indexed by currentHeroIndex just like playerHeroes, so both lists must hold
		// heroes in the same order.
		heroes = json.fromJson(HeroUpgradeModel[].class, Gdx.files.internal(Constant.DATA_HERO));

		playerHeroes = game.player.getHeroes();
		currentHeroIndex = game.player.getSelectedHeroID();
		currentHero = playerHeroes.get(currentHeroIndex);

		// createHero must run before updateHero, because updateHero fills the bars, unlock button
		// and help label that createHero makes.
		createConfirmDialog();
		createArrowButton();
		createHero();
		updateHero();

		// Added last, so the stage draws the avatar above the bars and buttons.
		stage.addActor(boxerAvatar);
	}

	@Override
	public void show() {
		super.show();
		// A zero step keeps the current hero but refreshes its bars and re-saves it as selected if
		// it is unlocked.
		changeHero(0);
		// The banner shows while this screen is up, and the interstitial preloaded here is shown
		// in hide.
		game.api.showAds(true);
		game.api.loadInterstitialAd();
	}

	@Override
	public void hide() {
		super.hide();
		game.api.showAds(false);
		game.api.showInterstitialAd();
	}
	
	@Override
	public void keyBackPressed() {
		game.setScreen(new MenuScreen());
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		batch.begin();
		font.setColor(Constant.BLACK);
		font.draw(batch, "CHARACTER ", 80, 630);
		font.draw(batch, "You have : " + Constant.formatCoin(game.player.getCoin()) + " coins", 80, 590);
		batch.end();
	}

	private void createHero() {
		boxerAvatar = new PlayerBoxer(game.player.getSelectedHeroID());
		boxerAvatar.setPosition(200, 400);

		allMaxs = new float[4];
		// The last entry of each stat array is taken as that hero's top value, accuracy is scaled
		// by 100, and special counts its levels; heroes ending at 200 and 350 health give
		// allMaxs[0] = 350. Every array needs at least one entry.
		for (HeroUpgradeModel hero : heroes) {
			if (allMaxs[UPGRADE_HEALTH] < hero.health[hero.health.length - 1])
				allMaxs[UPGRADE_HEALTH] = hero.health[hero.health.length - 1];

			if (allMaxs[UPGRADE_ATTACK] < hero.attack[hero.attack.length - 1])
				allMaxs[UPGRADE_ATTACK] = hero.attack[hero.attack.length - 1];

			if (allMaxs[UPGRADE_ACCURACY] < hero.accuracy[hero.accuracy.length - 1] * 100)
				allMaxs[UPGRADE_ACCURACY] = hero.accuracy[hero.accuracy.length - 1] * 100;

			if (allMaxs[UPGRADE_SPECIAL] < hero.specialPower.length)
				allMaxs[UPGRADE_SPECIAL] = hero.specialPower.length;
		}

		items = new String[] { "health", "power", "accuracy", "special" };
		bars = new ArrayList<UpgradeProgressHolder>();

		for (int i = 0; i < items.length; i++) {
			UpgradeProgressHolder bar = new UpgradeProgressHolder(0, 0, 0, items[i], generalAtlas, generalAtlas.findRegion("candy_elipse", i), font, 180,
					10, new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// Upgrades are ignored while the shown hero is locked, and the
							// listener actor's user object becomes the upgrade type sent to the
							// dialog.
							if (!isLocked())
								showConfirmDialog("Upgrade", (int) event.getListenerActor().getUserObject());
						}
					}, new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							showHelp((int) event.getListenerActor().getUserObject());
						}
					});

			// Tags the bar with its stat index, in the same order as items.
			bar.setUserObject(i);
			bar.setPosition(130, 150 + i * 60);
			bar.setProgress(96);

			bars.add(bar);
			stage.addActor(bar);
		}

		unlockButton = new GeneralButton("UNLOCK", skin, "green");
		unlockButton.setPosition(200, 30);
		unlockButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				super.clicked(event, x, y);
				// The value -1 tells the confirm dialog to unlock rather than upgrade.
				showConfirmDialog("Unlock", -1);
			}
		});
		stage.addActor(unlockButton);

		helpText = new Label("", skin);
		helpText.setPosition(60, 50);

		stage.addActor(helpText);

	}

	private void changeHero(int dir) {
		// The index wraps: with four heroes, stepping +1 from 3 gives 0, and stepping -1 from 0
		// gives 3.
		int newID = currentHeroIndex + dir;
		if (newID < 0)
			newID = game.player.getHeroes().size() - 1;
		else if (newID >= game.player.getHeroes().size())
			newID = 0;

		boxerAvatar.setModelID(newID);
		currentHeroIndex = newID;
		currentHero = playerHeroes.get(currentHeroIndex);
		updateHero();

		// Locked heroes can be browsed but are never stored as the selected hero.
		if (!isLocked()) {
			game.player.setSelectedHeroID(newID);
			game.saveGame();
		}

	}

	private void updateHero() {
		HeroUpgradeModel curHeroModel = heroes[currentHeroIndex];

		// Per-hero maxima, built the same way as allMaxs.
		float maxs[] = new float[] { curHeroModel.health[curHeroModel.health.length - 1],
				curHeroModel.attack[curHeroModel.attack.length - 1], curHeroModel.accuracy[curHeroModel.accuracy.length - 1] * 100,
				curHeroModel.specialPower.length };

		// Prices and stat values are read at the current level, so every array needs an entry
		// there; healthLevel 2 reads healthPrice[2] and health[2] and labels the bar
		// "health(level3)".
		int prices[] = { curHeroModel.healthPrice[currentHero.healthLevel], curHeroModel.attackPrice[currentHero.attackLevel],
				curHeroModel.accuracyPrice[currentHero.accuracyLevel], curHeroModel.specialPrice[currentHero.specialLevel] };

		int[] levels = { currentHero.healthLevel, currentHero.attackLevel, currentHero.accuracyLevel, currentHero.specialLevel };

		// Special progress is the level count reached (level + 1), matching its maximum of
		// specialPower.length.
		float[] progress = { curHeroModel.health[levels[UPGRADE_HEALTH]], curHeroModel.attack[levels[UPGRADE_ATTACK]],
				curHeroModel.accuracy[levels[UPGRADE_ACCURACY]] * 100, levels[UPGRADE_SPECIAL] + 1 };

		int i = 0;
		// Bars were added in items order, so the counter i lines up with every per-stat array.
		for (UpgradeProgressHolder bar : bars) {
			bar.init(maxs[i], allMaxs[i], progress[i], prices[i], items[i] + "(level" + (levels[i] + 1) + ")");
			i++;
		}

		String unlockText = "UNLOCK (" + Constant.formatCoin(curHeroModel.price) + " coins)";
		unlockButton.setVisible(isLocked());
		unlockButton.setText(unlockText);
		// The width is estimated at 13 pixels per character and centred in a 520-wide area; a
		// 20-character label gives width 260 and x 130.
		unlockButton.setWidth(unlockText.length() * 13);
		unlockButton.setX((520 - unlockButton.getWidth()) / 2);
		helpText.setText("");
	}

	private void upgradeHero(int what) {
		// The price is read before upgrade raises the level, so the player pays for the level
		// being bought.
		if (game.player.buyItem(getPrice(what))) {
			upgrade(what);
			updateHero();
			game.achievement.upgradeHero();
			game.saveGame();
		} else
			showNotEnoughCoinDialog();
	}

	private void unlockHero() {
		if (game.player.buyItem(heroes[currentHeroIndex].price)) {
			unlock();
			updateHero();
			game.saveGame();
			game.achievement.unlockHero();
		} else
			showNotEnoughCoinDialog();
	}

	private void createArrowButton() {
		final ArrowButton leftBtn = new ArrowButton(generalAtlas, ArrowButton.LEFT);
		leftBtn.setPosition(100, 420);
		leftBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeHero(-1);
			}
		});

		final ArrowButton rightBtn = new ArrowButton(generalAtlas, ArrowButton.RIGHT);
		rightBtn.setPosition(350, 420);
		rightBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeHero(+1);
			}
		});

		stage.addActor(leftBtn);
		stage.addActor(rightBtn);
	}

	private void createConfirmDialog() {
		confirmDialog = new Dialog("Confirm", skin, "flat") {
			@Override
			protected void result(Object object) {
				super.result(object);
				hideDialog(this);
				if (object != null) {
					// a negative value confirms unlocking, otherwise it is the upgrade type
					Integer what = (Integer) object;
					if (what < 0)
						unlockHero();
					else if (what >= 0)
						upgradeHero(what);
				}
			}
		};
		confirmDialog.text("Are you sure?", new Label.LabelStyle(font, Constant.BLACK));
		confirmDialog.getContentTable().pad(50);
		confirmDialog.getButtonTable().pad(10);
		// Back and escape return null, which result ignores, so the dialog just closes.
		confirmDialog.key(Keys.BACK, null).key(Keys.ESCAPE, null);
	}

	private void showHelp(int id) {
		String[] helps = { "Health\nYour health, decrease by enemy's power\nlevel when attacked. Lose when get zero.",
				"Power\nPower to decrease enemy's health when\nattack, each 3 candies worth 1 attack.",
				"Accuracy\nThe possibilities of each candy to hit enemy,\nhigher the level higher the chance to hit.",
				"Special\nMultiplier your normal power\nwhen use special." };

		if (!isLocked())
			helpText.setText(helps[id]);
	}

	private void showConfirmDialog(String text, Object object) {
		// The buttons are rebuilt on each call so that the confirm button carries the current
		// value; Cancel carries null and does nothing.
		confirmDialog.getButtonTable().clearChildren();
		confirmDialog.button(text, object).button("Cancel", null);
		showDialog(confirmDialog);
	}

	private void showNotEnoughCoinDialog() {
		// Built once on first need and reused afterwards.
		if (notEnoughCoinDialog == null) {
			notEnoughCoinDialog = new Dialog("Upss", skin, "flat") {
				@Override
				protected void result(Object object) {
					// Get Coin sends true and opens the coin screen; Cancel, back and escape send
					// false and only close.
					if ((Boolean) object)
						game.setScreen(new CoinScreen());

					hideDialog(this);
				}
			};
			notEnoughCoinDialog.text("Not enough coin", new Label.LabelStyle(font, Constant.BLACK));
			notEnoughCoinDialog.getContentTable().pad(50);
			notEnoughCoinDialog.getButtonTable().pad(10);
			notEnoughCoinDialog.button("Get Coin", true).button("Cancel", false).key(Keys.BACK, false).key(Keys.ESCAPE, false);
		}
		showDialog(notEnoughCoinDialog);
	}

	private boolean isLocked() {
		// Lock state comes from the saved player model of the shown hero, not from the upgrade
		// table.
		return !playerHeroes.get(currentHeroIndex).unlocked;
	}

	private void unlock() {
		playerHeroes.get(currentHeroIndex).unlocked = true;
		// syncData is called after every unlock or level change, with the matching upgrade table.
		playerHeroes.get(currentHeroIndex).syncData(heroes[currentHeroIndex]);
	}

	private void upgrade(int what) {
		PlayerModel hero = playerHeroes.get(currentHeroIndex);
		HeroUpgradeModel upgradeHero = heroes[currentHeroIndex];
		// The default branch covers UPGRADE_SPECIAL and any other value.
		switch (what) {
		case UPGRADE_HEALTH:
			hero.healthLevel++;
			break;
		case UPGRADE_ATTACK:
			hero.attackLevel++;
			break;
		case UPGRADE_ACCURACY:
			hero.accuracyLevel++;
			break;
		default:
			hero.specialLevel++;
			break;
		}

		hero.syncData(upgradeHero);
	}

	private int getPrice(int what) {
		PlayerModel hero = playerHeroes.get(currentHeroIndex);
		HeroUpgradeModel upgradeHero = heroes[currentHeroIndex];
		int price;
		switch (what) {
		case UPGRADE_HEALTH:
			price = upgradeHero.healthPrice[hero.healthLevel];
			break;
		case UPGRADE_ATTACK:
			price = upgradeHero.attackPrice[hero.attackLevel];
			break;
		case UPGRADE_ACCURACY:
			price = upgradeHero.accuracyPrice[hero.accuracyLevel];
			break;
		default:
			price = upgradeHero.specialPrice[hero.specialLevel];
			break;
		}

		return price;
	}
}
