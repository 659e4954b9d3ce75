/*
 * Holds the candy grid of a tile-matching board as a scene2d group. A click on a candy clears its
 * same-colored connected group, but if that group is too small the enemy attacks instead.
 * checkAvailability flood-fills the grid into numbered groups stored in checkedCandies. Every
 * clear runs destroyCandies, which parks removed candies above the grid, lets the rest fall,
 * recolors the removed ones and relabels the groups. When no group of three remains, createCandies
 * rebuilds the board after the fall delay, and an idle timer makes one playable group pulse as a
 * hint.
 */
package com.synobex.candypunch.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;
import com.synobex.candypunch.clip.ExplodeCandy;
import com.synobex.candypunch.model.LevelModel;
import com.synobex.candypunch.screen.GameScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CandyJar extends Group {
	Game game;
	GameScreen screen;
	/**
	 * Has 14 rows: rows below CANDY_ARRAY_SIZE_Y are the visible grid, with row 0 at the bottom
	 * since y = row * CANDY_SIZE. The rows above park removed candies until they drop back in, and
	 * those upper rows start out null.
	 */
	Candy[][] candies;
	/**
	 * Group id of each cell from the last flood fill, where 0 means not yet assigned. Each group
	 * gets its own bit (1, 2, 4, ...) so ids can be combined in masks.
	 */
	long[][] checkedCandies;
	/**
	 * Bitwise OR of the ids of every group that touches this cell without matching its color; on
	 * fever those cells are cleared along with the group.
	 */
	long[][] checkedCandiesNeighbor;
	/**
	 * Ids of groups with three or more candies; only these may be cleared by a click.
	 */
	Set<Long> candyAvailables;
	/**
	 * Size of the largest group, never below 3 because checkAvailability starts it there; it is
	 * used as the enemy's attack strength.
	 */
	int sameColorMax;
	float clueTimer;
	boolean showClue;
	/**
	 * Counted down only on clears while the combo is above 1; a coin may be placed when it reaches
	 * 0, after which it is reset.
	 */
	int coinChanceCountDown;
	/**
	 * One flag per booster: indexes 0 to 2 place that item id and higher indexes place special
	 * candies. Each flag is cleared once its three candies are placed.
	 */
	boolean[] boosters;

	Sound[] soundCandy;
	Sound itemSound, coinSound, explodeSound, wrongSound;

	ExplodeCandy explodeCandy;

	public CandyJar(GameScreen screen, boolean[] boosters) {
		game = (Game) Gdx.app.getApplicationListener();
		this.screen = screen;
		this.boosters = boosters;
		setSize(420, 420);

		candies = new Candy[14][Constant.CANDY_ARRAY_SIZE_X];
		checkedCandies = new long[Constant.CANDY_ARRAY_SIZE_Y][Constant.CANDY_ARRAY_SIZE_X];
		checkedCandiesNeighbor = new long[Constant.CANDY_ARRAY_SIZE_Y][Constant.CANDY_ARRAY_SIZE_X];
		candyAvailables = new HashSet<Long>();

		// Only the visible rows get candies here; createCandies then clears them all so they fall
		// into place.
		for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
				Candy candy = new Candy();
				float x = j * Constant.CANDY_SIZE;
				float y = i * Constant.CANDY_SIZE;
				candy.setPosition(x, y);
				candies[i][j] = candy;
				addActor(candy);
			}
		}

		createCandies();

		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (CandyJar.this.screen.getState() != Constant.STATE_RUN) {
					return;
				}

				// hit returns the deepest touchable actor, which may be the explosion effect or
				// nothing, so the type is checked before the grid search.
				Actor candy = hit(x, y, true);

				if (candy != null && candy instanceof Candy) {
					// Linear search maps the clicked actor back to its row i and column j in the
					// current grid.
					for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
						for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
							Candy actor = CandyJar.this.candies[i][j];
							if (actor.equals(candy)) {
								if (actor.isSpecialCandy()) {
									specialCandyClicked(i, j);
								} else {
									normalCandyClicked(i, j);
								}

								return;
							}
						}
					}
				}
			}
		});

		soundCandy = game.asset.getCandySound();
		itemSound = game.asset.get("sound/item.wav");
		coinSound = game.asset.get("sound/coin.wav");
		explodeSound = game.asset.get("sound/explode.wav");
		wrongSound = game.asset.get("sound/wrong.wav");

		explodeCandy = new ExplodeCandy(game.asset.get("atlas/game.atlas", TextureAtlas.class));
		addActor(explodeCandy);
	}

	public int getSameColorMax() {
		return sameColorMax;
	}

	public void act(float delta) {
		super.act(delta);

		// Paused or other non-running states don't advance the hint timer.
		if (screen.getState() == Constant.STATE_RUN) {
			clueTimer += delta;
		}

		// The first available group starts pulsing after 2 s of play without a clear. Every
		// clear resets the timer.
		if (!showClue && clueTimer > 2f) {
			// showClue keeps the hint from being restarted every frame until the next clear sets
			// it back to false.
			showClueCandy();
		}
	}

	public void draw(Batch batch, float alpha) {
		int state = screen.getState();
		// Skips drawing when paused, or in the help state unless the player's gameHelp flag is
		// set.
		if (state == Constant.STATE_PAUSED
			|| (state == Constant.STATE_HELP && !game.player.gameHelp)) {
			return;
		}

		// Flushes pending sprites so the scissor applies only to this group's children.
		batch.flush();
		// enable scissor (clipping)
		Rectangle scissors = new Rectangle();
		// Clips to the group's box, extended 5 units downward, so candies parked above the grid
		// stay hidden until they fall in.
		Rectangle clipBounds = new Rectangle(getX(), getY() - 5, getWidth(), getHeight() + 5);
		ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissors);
		ScissorStack.pushScissors(scissors);

		super.draw(batch, alpha);

		ScissorStack.popScissors();
	}

	private void createCandies() {
		// Clears group ids and neighbour masks so the 0x1 mark below is the only id on the grid.
		resetCheckedCandies();

		// check previous candies
		for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
				if (!candies[i][j].isSpecialCandy()) {
					checkedCandies[i][j] = 0x1;
				}
			}
		}

		// Removes every non-special candy at once by moving it to the parked rows, while special
		// candies fall to the bottom. Coins and items the removed candies carried are still passed
		// to the screen.
		destroyCandies(0x1);

		// randomize colors
		do {
			// Recolor until at least three groups of three or more can be cleared. randomizeColors
			// colors only reset candies, so every non-special one is reset before each pass.
			for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++)
				for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++)
					if (!candies[i][j].isSpecialCandy()) candies[i][j].resetCandy();
			randomizeColors();
			checkAvailability();
		} while (candyAvailables.size() < 3);

		// Placed after the loop because each pass resets every non-special candy, which would wipe
		// any booster already set.
		generateBoosters();
	}

	private void normalCandyClicked(int i, int j) {
		// checkedCandies still holds the labels from the last checkAvailability, so the clicked
		// cell's id tells which group it belongs to.
		if (candyAvailables.contains(checkedCandies[i][j])) {
			destroyCandies(i, j);
		} else { // wrong
			try {
				// Any exception from the effect or the sound is swallowed so the enemy attack
				// below still runs.
				explodeCandy.showFalse(j, i);
				game.playSound(wrongSound);
			} catch (Exception e) {
			}

			// A wrong click lets the enemy attack at once with the current largest group size.
			screen.getEnemy().attack(sameColorMax);
		}
	}

	private void specialCandyClicked(int i, int j) {
		// Picks columns or rows at random, and start is the parity of the clicked column or row.
		// Example: a click at column j = 3 with isFirst true gives start 1, so columns 1, 3, 5 ...
		// are cleared in every row.
		boolean isFirst = MathUtils.randomBoolean();
		int start = (isFirst ? j : i) % 2;

		resetCheckedCandies();
		// The special candy itself carries id 0x1, so destroyCandies(i, j), which reads the id at
		// (i, j), clears it along with every marked cell.
		checkedCandies[i][j] = 0x1;

		if (isFirst) {
			for (int m = 0; m < Constant.CANDY_ARRAY_SIZE_Y; m++) {
				for (int n = start; n < Constant.CANDY_ARRAY_SIZE_X; n += 2) {
					if (!candies[m][n].isSpecialCandy()) {
						checkedCandies[m][n] = 0x1;
					}
				}
			}
		} else {
			for (int m = start; m < Constant.CANDY_ARRAY_SIZE_Y; m += 2) {
				for (int n = 0; n < Constant.CANDY_ARRAY_SIZE_X; n++) {
					if (!candies[m][n].isSpecialCandy()) {
						checkedCandies[m][n] = 0x1;
					}
				}
			}
		}

		game.playSound(explodeSound);
		destroyCandies(i, j);
	}

	/**
	 * Marks the group of connected candies with the same color as candyCheck
	 * with the given id and returns how many candies it contains.
	 * Differently colored non-special neighbours get the id in their neighbour mask.
	 */
	private int checkCandy(int i, int j, long id, Candy candyCheck) {
		int candyCount = 0;

		// Stops at the grid edge, at cells already in a group, and at cells already recorded as a
		// neighbour of this group, which keeps the recursion from revisiting them.
		if (i >= 0
			&& i < Constant.CANDY_ARRAY_SIZE_Y
			&& j >= 0
			&& j < Constant.CANDY_ARRAY_SIZE_X
			&& checkedCandies[i][j] <= 0
			&& (checkedCandiesNeighbor[i][j] & id) != id) {
			Candy candy = candies[i][j];

			if (candy.getColorCandy() == candyCheck.getColorCandy()) {
				checkedCandies[i][j] = id;
				// Marks the cell before recursing so the four neighbour calls can't come back to
				// it; the count is this cell plus each neighbour's subtree.
				candyCount = checkCandy(i - 1, j, id, candyCheck) + 1
					+ checkCandy(i + 1, j, id, candyCheck) + checkCandy(i, j - 1, id, candyCheck) + checkCandy(i,
					j + 1, id, candyCheck);
			} else if (!candy.isSpecialCandy()) {
				// Special candies are never added to neighbour masks, so fever clears don't take
				// them.
				checkedCandiesNeighbor[i][j] |= id;
			}
		}

		return candyCount;
	}

	private void destroyCandies(int i, int j) {
		// Clears the group the clicked cell belongs to; the screen gets the count and the click
		// position as column, then row.
		int destroyed = destroyCandies(checkedCandies[i][j]);
		screen.candyDestroyed(destroyed, j, i);

		// Runs while the removed candies are still reset and not yet recolored, so only they can
		// become a special, take an item or take a coin.
		createSpecial();
		createCoin();

		// Colors the removed candies, which by now have dropped into the top of the grid, then
		// relabels all groups.
		randomizeColors();
		checkAvailability();

		// The clear sound is chosen by the screen's fever level.
		game.playSound(soundCandy[screen.getFever()]);

		// With no playable group left, the board is rebuilt once the falling animation has had
		// time to finish.
		if (candyAvailables.size() == 0) {
			Action delay = Actions.delay(Constant.CANDY_DOWN_DURATION, new RunnableAction() {
				@Override
				public void run() {
					createCandies();
				}
			});

			addAction(delay);
		}

		// Also lets showClueCandy run again once the timer passes 2 s.
		clueTimer = 0f;
		showClue = false;
	}

	private int destroyCandies(long id) {
		int destroyed = 0;
		// row[j] counts how many candies have been removed so far in column j while scanning
		// upward from row 0.
		int[] row = new int[Constant.CANDY_ARRAY_SIZE_X];

		// Scans all 14 rows, including the parked ones, so candies parked by this call also drop
		// into the cells freed at the top.
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {

				// fix double action
				Candy current = candies[i][j];
				// Drops extra actions and resets scale, which also stops a hint pulse; parked rows
				// can hold null.
				if (current != null) {
					if (current.getActions().size > 1) {
						current.getActions().removeIndex(1);
					} else if (current.getScaleX() < 1f) {
						current.clearActions();
					}
					current.setScale(1f);
				}

				// A cell is removed if it belongs to the group, or, on fever, if it borders the
				// group. The row check keeps parked rows out of the id arrays.
				if (i < checkedCandies.length
					&& (checkedCandies[i][j] == id || (screen.isOnFever()
					&& ((checkedCandiesNeighbor[i][j] & id) == id)))) {
					// The removed candy is parked in the next free row above the grid and placed
					// there at once. Example: the second candy removed from a column goes to row
					// CANDY_ARRAY_SIZE_Y + 1.
					int rowIdx = row[j] + Constant.CANDY_ARRAY_SIZE_Y;
					candies[rowIdx][j] = current;
					row[j]++;
					destroyed++;

					float x = current.getX();
					float y = rowIdx * Constant.CANDY_SIZE;

					screen.addCoin(current.getCoin(), j, i);
					screen.addItem(current.getItem(), j, i);

					try {
						if (current.getCoin() > 0) {
							game.playSound(coinSound);
						}

						if (current.getItem() > -1) {
							game.playSound(itemSound);
						}

						explodeCandy.showExplode(j, i, current.getCoin(), screen.isOnFever());
					} catch (Exception e) {
					}

					current.setPosition(x, y);
					current.resetCandy();
				} else if (row[j] > 0 && current != null) {
					// Candies above a removed one shift down by the number removed below them, and
					// this includes parked candies, which fill the top rows. Example: with two
					// removed in a column, the candy in row CANDY_ARRAY_SIZE_Y lands in row
					// CANDY_ARRAY_SIZE_Y - 2.
					int rowIdx = i - row[j];

					candies[i][j] = null;
					candies[rowIdx][j] = current;

					float x = current.getX();
					float y = rowIdx * Constant.CANDY_SIZE;

					// The delay grows by 0.04 s per destination row, so higher candies start
					// falling later; a candy bound for row 5 waits 0.2 s.
					Action delay = Actions.delay(rowIdx * 0.04f, Actions.moveTo(x, y, Constant.CANDY_DOWN_DURATION));
					current.clearActions();
					current.addAction(delay);
				}
			}

		}

		return destroyed;
	}

	public void checkAvailability() {
		resetCheckedCandies();

		// Every unlabelled cell starts a new group with the next bit, so ids go 1, 2, 4, ...;
		// cells reached only as neighbours still start their own group later.
		long id = 0x1;
		sameColorMax = 3;
		candyAvailables.clear();

		for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
				if (checkedCandies[i][j] <= 0) {
					Candy candy = candies[i][j];
					int sameColor = checkCandy(i, j, id, candy);

					if (sameColor > sameColorMax) {
						sameColorMax = sameColor;
					}

					if (sameColor >= 3) {
						candyAvailables.add(id);
					}

					id <<= 1;
				}
			}
		}
	}

	private void randomizeColors() {
		for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
				Candy current = candies[i][j];
				// Only reset candies receive a new color; the rest keep theirs.
				if (!current.isReset()) {
					continue;
				}

				int color;
				// Levels with id below 11 use colors 1 to 4; later levels also use color 0, giving
				// five colors.
				if (screen.getLevel().getId() < 11) {
					color = MathUtils.random(1, 4);
				} else {
					color = MathUtils.random(4);
				}

				// random 50% to be the same as neighbour color
				if (MathUtils.randomBoolean(Constant.CANDY_USE_NEIGHBOR_CHANCE)) {
					int x = i;
					int y = j;
					int neighbour = MathUtils.random(3);
					if (neighbour == 0) {
						x--;
					} else if (neighbour == 1) {
						x++;
					} else if (neighbour == 2) {
						y--;
					} else {
						y++;
					}

					// A neighbour off the grid falls back to the random color.
					if (x < 0 || x >= Constant.CANDY_ARRAY_SIZE_Y || y < 0 || y >= Constant.CANDY_ARRAY_SIZE_X) {
						current.setCandy(color);
						continue;
					}

					Candy next = candies[x][y];
					// If the neighbour is also waiting for a color, both get the same one and form
					// a pair. A neighbour with a color below CANDY_NORMAL_COLOR_MAX is copied, and
					// any other neighbour is ignored.
					if (next.isReset()) {
						current.setCandy(color);
						next.setCandy(color);
					} else if (next.getColorCandy() < Constant.CANDY_NORMAL_COLOR_MAX) {
						current.setCandy(next.getColorCandy());
					} else {
						current.setCandy(color);
					}
				} else {
					current.setCandy(color);
				}
			}
		}
	}

	private void createSpecial() {
		float combo = screen.getCombo();
		// Runs only on combos that are positive multiples of 8, such as 8 or 16.
		if (combo <= 0 || combo % 8 != 0) {
			return;
		}

		ArrayList<Candy> resetList = new ArrayList<Candy>();

		for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
			for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
				Candy current = candies[i][j];
				if (current.isReset()) {
					resetList.add(current);
				}
			}
		}

		// Chooses uniformly among reset candies. 30% of the time the choice becomes a special
		// candy; otherwise it takes item 0, 1 or 2.
		int specialIdx = MathUtils.random.nextInt(resetList.size());
		if (MathUtils.randomBoolean(0.3f)) {
			Candy selected = resetList.get(specialIdx);
			selected.setCandy(Constant.CANDY_SPECIAL_VERHOR);
		} else {
			Candy selected = resetList.get(specialIdx);
			selected.setItem(MathUtils.random(2));
		}
	}

	private void createCoin() {
		LevelModel model = screen.getLevel().getModel();
		// The conditions short-circuit, so the countdown drops only while the combo is above 1.
		// The level's coin cap and COIN_CHANCE are checked only once the countdown reaches 0.
		if (screen.getCombo() > 1 && --coinChanceCountDown <= 0 && screen.getCoin() < model.coinMax && MathUtils
			.randomBoolean(Constant.COIN_CHANCE)) {
			ArrayList<Candy> resetList = new ArrayList<Candy>();

			for (int i = 0; i < Constant.CANDY_ARRAY_SIZE_Y; i++) {
				for (int j = 0; j < Constant.CANDY_ARRAY_SIZE_X; j++) {
					Candy current = candies[i][j];
					if (current.isReset()) {
						resetList.add(current);
					}
				}
			}

			// place coin
			int coinIdx = MathUtils.random.nextInt(resetList.size());
			Candy selected = resetList.get(coinIdx);
			selected.setCoin(model.coinValue);
			// Example: after a reset to N, the Nth qualifying clear brings the countdown back to 0
			// and allows the next chance.
			coinChanceCountDown = Constant.COIN_CHANCE_COUNT_DOWN;
		}
	}

	private void generateBoosters() {
		for (int i = 0; i < boosters.length; i++) {
			if (boosters[i]) {
				int j = 0;

				while (true) {
					// Picks rows and columns 0 to 6 inclusive, retrying cells that already hold an
					// item or are special.
					Candy candy = candies[MathUtils.random(6)][MathUtils.random(6)];
					if (candy.getItem() > -1 || candy.isSpecialCandy()) {
						continue;
					}

					// Booster indexes 0 to 2 become that item, and any higher index places a
					// special candy.
					if (i < 3) {
						candy.setItem(i);
					} else {
						candy.setCandy(Constant.CANDY_SPECIAL_VERHOR);
					}

					// Places three candies per booster; clearing the flag keeps later board
					// rebuilds from placing them again.
					if (++j >= 3) {
						boosters[i] = false;
						break;
					}
				}
			}
		}
	}

	private void showClueCandy() {
		showClue = true;

		// Takes whichever id the set's iterator yields first; next() throws if the set is empty.
		long clue = candyAvailables.iterator().next();
		for (int i = 0; i < checkedCandies.length; i++) {
			for (int j = 0; j < checkedCandies[i].length; j++) {
				if (checkedCandies[i][j] == clue) {
					// Pulses between scale 0.9 and 0.99 forever; the next destroyCandies pass
					// removes the pulse and restores scale 1.
					Action scale = Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.4f), Actions
						.scaleTo(0.99f, 0.99f, 0.4f)));
					candies[i][j].addAction(scale);
				}
			}
		}
	}

	private void resetCheckedCandies() {
		for (int i = 0; i < checkedCandies.length; i++) {
			for (int j = 0; j < checkedCandies[i].length; j++) {
				checkedCandies[i][j] = 0;
			}
		}

		for (int i = 0; i < checkedCandiesNeighbor.length; i++) {
			for (int j = 0; j < checkedCandiesNeighbor[i].length; j++) {
				checkedCandiesNeighbor[i][j] = 0x0;
			}
		}
	}
}
