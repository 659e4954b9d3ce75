/*
 * Shows short-lived floating text labels from a pool of TheText actors; each actor is added to
 * this group when first created and freed back to the pool when it fires an event. The showText
 * overloads fill in defaults held by this group (a color, a scale of 1, a move distance and a
 * 1.5-second duration) before handing the text and timing to the pooled actor. showSequenceText
 * chains labels at the same spot, each one appearing after the previous one's duration.
 */
package com.synobex.candypunch.clip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;

public class FlyingText extends Group {
    BitmapFont font;
    Color textColor;
    Pool<TheText> pool;
    float movePad;

    public FlyingText(BitmapFont f) {
        font = f;
        // Default distance passed to each label through setMovePad; callers can change it, and the
        // color, with setDefault.
        movePad = 40f;
        textColor = Color.WHITE;
        pool = new Pool<TheText>() {
            @Override
            protected TheText newObject() {
                TheText theText = new TheText(null, font);
                theText.addListener(new EventListener() {
                    @Override
                    public boolean handle(Event event) {
                        pool.free((TheText) event.getListenerActor());
                        return true;
                    }
                });
                addActor(theText);
                return theText;
            }
        };
    }

    /**
     * The new font is used only when the pool builds a new TheText; actors already in the pool
     * were built with the earlier one.
     */
    public void setDefault(BitmapFont font, float movePad, Color textColor) {
        this.font = font;
        this.movePad = movePad;
        this.textColor = textColor;
    }

    public void showText(String textStr, float x, float y, float duration, Color color, float scale, float movePad) {
        TheText textActor = pool.obtain();
        // A null color falls back to the group default. Color, scale and move distance are set on
        // every obtain, because a pooled actor still holds the previous label's settings.
        textActor.setColor(color == null ? textColor : color);
        textActor.setScale(scale);
        textActor.setMovePad(movePad);
        textActor.setText(textStr, x, y, duration);
    }

    public void showText(String textStr, float x, float y, float duration) {
        showText(textStr, x, y, duration, null, 1f, movePad);
    }

    public void showText(String textStr, float x, float y) {
        showText(textStr, x, y, 1.5f);
    }

    public void showSequenceText(final String[] text, final float x, final float y, final float perDuration) {
        showSequenceText(text, x, y, perDuration, null, null, null);
    }

    /**
     * The per-label arrays are indexed in step with text, so any array given must be at least as
     * long as text; a null array gives the default for every label. Example: two texts with
     * perDuration 1 show the first at once and the second after 1 second, and the sequence ends 1
     * second after that.
     */
    public void showSequenceText(final String[] text, final float x, final float y, final float perDuration, final Color[] color, final float[] scale, final float[] movePad) {
        SequenceAction actions = new SequenceAction();
        int i = 0;
        for (final String t : text) {
            // Values are copied into final locals so that each action keeps its own label's
            // settings rather than those from later passes of the loop.
            final Color c = color == null ? null : color[i];
            final float s = scale == null ? 1f : scale[i];
            final float m = movePad == null ? this.movePad : movePad[i];
            actions.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    showText(t, x, y, perDuration, c, s, m);
                    return true;
                }
            });
            actions.addAction(Actions.delay(perDuration));
            i++;
        }
        // The sequence runs on this group, so it advances only while the group is acting.
        addAction(actions);
    }
}
