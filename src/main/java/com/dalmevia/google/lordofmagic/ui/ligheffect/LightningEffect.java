/*
 * Animates one lightning strike between two fixed points over BOLT_LIFE frames. Each bolt is
 * generated fresh, sampled into a point renderer, and its segments are returned to the pool at
 * once. process draws the live renderers tinted white with a fading alpha.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.BaseEffect;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;

import javax.microedition.khronos.opengles.GL10;

public class LightningEffect extends BaseEffect
{
    public static enum LightType {
        ORB, DEATH
    }

    int BOLT_LIFE = 16;
    int BOLT1_SPAWN = 0;
    int BOLT2_SPAWN = BOLT_LIFE / 2;

    float startX, startY, endX, endY;
    int tic = 0;
    boolean isSingle;
    LightBoltPointsRenderer renderer1, renderer2;
    LightType type;
    public GameTexResource res;
    float alpha1, alpha2;

    public LightningEffect(float startX, float startY, float endX, float endY, boolean isSingle, LightType type) {
        super();
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.isSingle = isSingle;
        this.type = type;
    }

    @Override
    public boolean isFinished() {
        return tic >= BOLT1_SPAWN + BOLT_LIFE;
    }

    @Override
    public void next() {
        if (tic == 0)
            renderer1 = create();
        // Alpha falls linearly from 1 at frame 0 to 1/16 at frame 15.
        alpha1 = 1 - (float) ((tic - BOLT1_SPAWN) % BOLT_LIFE) / BOLT_LIFE;
        if (!isSingle) {
            // Java's remainder keeps the sign, so (0-8)%16 is -8 and the second bolt first appears
            // at frame 8; the effect still ends at frame 16.
            if ((tic - BOLT2_SPAWN) % BOLT_LIFE == 0)
                renderer2 = create();
        }
        alpha2 = 1 - (float) ((tic - BOLT2_SPAWN) % BOLT_LIFE) / BOLT_LIFE;
        tic++;
    }

    private LightBoltPointsRenderer create() {
        LightBolt lightBolt = new LightBolt(startX, startY, endX, endY);
        LightBoltPointsRenderer renderer = new LightBoltPointsRenderer(lightBolt, type);
        // The renderer has already sampled its points, so the segments can go back to the pool
        // right away.
        lightBolt.recycle();
        return renderer;
    }

    @Override
    public void process(GL10 gl) {
        if (renderer1 != null) {
            gl.glColor4f(1, 1, 1, alpha1);
            renderer1.draw(gl);
        }
        if (renderer2 != null) {
            gl.glColor4f(1, 1, 1, alpha2);
            renderer2.draw(gl);
        }
        GLDrawConstants.restoreColor(gl);
    }

    @Override
    public void recycle() {

    }

}
