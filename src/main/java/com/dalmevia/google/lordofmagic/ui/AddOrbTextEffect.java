/*
 * Draws a gain-orb icon that fades out while its y position moves by 0.002 each step. Alpha drops
 * by 1/60 per next, so the effect ends after about 60 steps, once alpha reaches zero.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

public class AddOrbTextEffect extends BaseEffect{
    private float alpha = 1f;
    private float alphaDiff = 1/60f; 
    private float yDiff = 0.002f;
    private GameTexResource resOrb = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_gain);
    private String plus = "+";
    /**
     * Width of "+" at scale 0.5, used to push the icon right.
     */
    private float plusSize = FontDrawer.getInstance().calculateTextWidth(plus, 0.5f, false);

    @Override
    public boolean isFinished() {        
        return (alpha<=0);
    }

    @Override
    public void next() {
        alpha-=alphaDiff;
        y+=yDiff;
    }

    @Override
    public void process(GL10 gl) {
        final float w = 42.666668f*GameConfig.msm;
        final float h = 42.666668f*GameConfig.msm;
        
        gl.glColor4f(1f, 1f, 1f, alpha);
        // x and y are fractions of the view; the icon centre is x*viewWidth + plusSize + w/2, so
        // its left edge starts one "+" width past x.
        GLDrawUtils.drawGameElement(gl, x*Camera.viewWidth+plusSize+w/2, y*Camera.viewHeight, 0, w, h, 0, resOrb);
        // Restores opaque white so the fade doesn't carry over to later draws.
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    @Override
    public void recycle() {
        
    }

}
