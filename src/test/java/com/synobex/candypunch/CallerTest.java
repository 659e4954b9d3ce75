/*
 * Checks two helpers outside play: Crypto round-trips a save string under the game's seed and
 * under another key, and UI builds, places and names actors from a style file on a live stage with
 * one shared click listener.
 */
package com.synobex.candypunch;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallerTest {
	Host host = new Host();

	@Test
	public void cryptoDecryptsWhatItEncrypts() {
		String text = host.game.player.prepareSave();
		String secret = Crypto.encrypt(Constant.CRYPTO_SEED, text);
		// The encrypted text must differ from the plain save, or the round trip would prove
		// nothing.
		assertNotEquals(text, secret);
		assertEquals(text, Crypto.decrypt(Constant.CRYPTO_SEED, secret));
		assertEquals(text, Crypto.decrypt("candy>>", Crypto.encrypt("candy>>", text)));
	}

	@Test
	public void uiBuildsPlacesAndFindsActorsFromAStyleFile() {
		host.toMenu();
		Stage stage = host.stage();
		final List<Object> clicked = new ArrayList<Object>();
		// Built on the menu's stage with the skin the asset manager already loaded; the listener
		// records the user object of each actor it is clicked on.
		UI ui = new UI(stage, "style.json", host.game.asset.get("skin/uiskin.json", Skin.class), new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clicked.add(event.getListenerActor().getUserObject());
			}
		});
		TextButton ok = ui.find("ok");
		assertEquals("OK", ok.getText().toString());
		// Position and size come from the style file: x 10 and width 120.
		assertEquals(10, ok.getX(), 0);
		assertEquals(120, ok.getWidth(), 0);
		assertSame(stage.getRoot(), ok.getParent());
		Group box = ui.find("box");
		Label title = ui.find("title");
		assertSame(box, title.getParent());
		assertEquals("Hello", title.getText().toString());
		// The title's stage x of 105 includes the box's offset, showing that children are placed
		// relative to their group.
		assertEquals(105, title.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).x, 0);
		assertSame(box, ((Actor) ui.find("inner")).getParent());
		// Unknown names give null rather than throwing.
		assertNull(ui.find("missing"));
		host.tap(ok);
		// The button's user object, 7, comes from the style file and reaches the shared listener.
		assertEquals(7, clicked.get(0));
	}
}
