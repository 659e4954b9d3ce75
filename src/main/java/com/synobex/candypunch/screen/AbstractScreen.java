/*
 * Shared base for the game's screens: each builds a scene2d Stage on a 520-wide ExtendViewport,
 * draws a full-size background texture behind its actors, and sends input first to the stage and
 * then to itself. Setup is two-phase: create builds the stage once and posts createAsync to the
 * render thread, where a subclass fills the stage, and isCreated reports when that has finished.
 * hide disposes the stage, so after it the screen has no stage until create runs again. Dialogs
 * are centred on the 520 layout, optionally over a modal patch drawn beneath them.
 */
package com.synobex.candypunch.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.synobex.candypunch.Constant;
import com.synobex.candypunch.Game;

public abstract class AbstractScreen implements Screen, InputProcessor {
    /**
     * Read from the running application when the screen is constructed, and batch below is taken
     * from it, so a screen can only be built once Game is the active listener.
     */
    Game game = (Game) Gdx.app.getApplicationListener();
    Stage stage;

    OrthographicCamera cam = new OrthographicCamera();
    SpriteBatch batch = game.batch;
    /**
     * Camera and viewport are fields, not part of the stage, so each Stage that create builds
     * reuses them.
     */
    Viewport viewport = new ExtendViewport(Constant.VIEWPORT_MIN_WIDTH, Constant.VIEWPORT_MIN_HEIGHT, Constant.VIEWPORT_MAX_WIDTH, Constant.VIEWPORT_MAX_HEIGHT, cam);

    InputMultiplexer inputs;
    Color backColor = Color.BLACK;

    /**
     * Set by create until the posted createAsync returns; isCreated reads it.
     */
    boolean preparing;

    BackgroundActor backgroundActor = new BackgroundActor();
    /**
     * Fetches the block patch each time its visibility is set, so it picks the patch up once the
     * general atlas is loaded; if the lookup throws, the previous patch (possibly null) is kept
     * and nothing is drawn.
     */
    Actor modalActor = new Actor() {
        NinePatch patch;

        @Override
        public void setVisible(boolean visible) {
            super.setVisible(visible);
            try {
                patch = game.asset.get("atlas/general.atlas", TextureAtlas.class).createPatch("block");
            } catch (Exception ex) {

            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (patch != null) {
                patch.draw(batch, 0, 0, 520, 800);
            }
        }
    };

    /**
     * Runs only while stage is null. createAsync then runs on the game thread at the next frame,
     * and isCreated stays false until it returns.
     */
    public void create() {
        if (stage == null) {
            stage = new Stage(viewport, batch);
            stage.addActor(backgroundActor);
            // The multiplexer offers each event to the stage first; this screen's handlers only
            // see events the stage did not handle.
            inputs = new InputMultiplexer(stage, this);

            preparing = true;

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    createAsync();
                    // If createAsync throws, this line is skipped and isCreated stays false.
                    preparing = false;
                }
            });
        }
    }

    protected abstract void createAsync();

    public boolean isCreated() {
        return (stage != null && !preparing);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(backColor.r, backColor.g, backColor.b, backColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Requires a stage, so render must only run between create and dispose.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Pins camera x to 260, the middle of the 520-wide layout, so any extra width the viewport
        // adds is shared on both sides.
        cam.position.x = 260;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputs);
        // Making the modal actor visible triggers its patch lookup now that assets are available.
        modalActor.setVisible(true);
    }

    @Override
    public void hide() {
        // The stage and all its actors are discarded here; create must run again before this
        // screen can render.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            // Nulling the stage lets create build a new one and makes a second dispose do nothing.
            stage = null;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean ret = false;
        // Back and Escape both go to keyBackPressed and are consumed; other keys pass on
        // unhandled.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            keyBackPressed();
            ret = true;
        }

        return ret;
    }

    /**
     * No-op by default; subclasses override it to handle back navigation.
     */
    public void keyBackPressed() {

    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void addInputProcessor(InputProcessor inp) {
        inputs.addProcessor(inp);
    }

    public void setBackcolor(Color color) {
        backColor = color;
    }

    /**
     * Takes the texture from game.asset, so it must be loaded there before this call.
     */
    public void setBackground(String file) {
        Texture back = game.asset.get(file, Texture.class);
        backgroundActor.setBackground(back);
    }

    /**
     * Draws its texture stretched to 520x800 from the origin, and nothing until a background is
     * set.
     */
    class BackgroundActor extends Actor {
        Texture background;

        public void setBackground(Texture background) {
            this.background = background;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            if (background != null) {
                batch.draw(background, 0, 0, 520, 800);
            }
        }
    }

    protected void showDialog(Dialog dialog, boolean modal) {
        if (modal) {
            // Added before the dialog, so the patch is drawn beneath it.
            stage.addActor(modalActor);
        }

        dialog.show(stage, null);
        // Centres on the 520 layout horizontally and on the stage height vertically, rounded to
        // whole pixels; e.g. a 300-wide dialog lands at x = 110.
        dialog.setPosition(Math.round((520 - dialog.getWidth()) / 2), Math.round((stage.getHeight() - dialog.getHeight()) / 2));
        dialog.setMovable(false);
    }

    protected void showDialog(Dialog dialog) {
        showDialog(dialog, true);
    }

    /**
     * Always adds the modal patch.
     */
    protected void showDialog(Dialog dialog, Action action) {
        stage.addActor(modalActor);
        dialog.show(stage, null);
        // Starts fully below the bottom edge so the given action can move it into view; only x is
        // centred here, y is left to the action.
        dialog.setPosition(0, -dialog.getHeight());
        dialog.addAction(action);
        dialog.setX(Math.round((520 - dialog.getWidth()) / 2));
        dialog.setMovable(false);
    }

    protected void hideDialog(Dialog dialog) {
        if (dialog != null) {
            hideDialog(dialog, true);
        }
    }

    /**
     * The modal flag should match the one used when the dialog was shown, or the patch stays on
     * the stage.
     */
    protected void hideDialog(Dialog dialog, boolean modal) {
        if (modal) {
            modalActor.remove();
        }
        // Passing null removes the dialog without a hide animation.
        dialog.hide(null);
    }
}
