/*
 * Tinted glow that shrinks and fades by 4% per step. It ends once size falls below 20, which from
 * the default 80 takes 34 steps (80*0.96^34 ≈ 19.97).
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

import javax.microedition.khronos.opengles.GL10;

public class BloomEffect extends BaseEffect {
	
	public float size       = 80f;
	public float alfa       = 1f;
	public int type;
	
	public GameTexResource res;
	
	public BloomEffect(){		
		res = GLTextures.getInstance().findTexResource(R.drawable.bloom);
	}

    @Override
    public boolean isFinished() {
        return (size<20f);
    }

    @Override
    public void next() {
    	size*=0.96f;
    	alfa*=0.96f;
    }

    @Override
    public void process(GL10 gl) {
    	// restoreColorAlpha is set before the magic-type tint so the tint uses alfa, then put back
    	// to 1.
    	GLDrawConstants.restoreColorAlpha = alfa;
    	GLDrawConstants.setColorForMagicType(gl, type);
    	// size is multiplied by GameConfig.density before drawing.
    	final float rsize = size*GameConfig.density;
    	GLDrawUtils.drawGameElement(gl, x*Camera.viewWidth, y*Camera.viewHeight, 0, rsize, rsize, 0, res);
    	GLDrawConstants.restoreColorAlpha = 1f;
        GLDrawConstants.restoreColor(gl);
    }

    @Override
    public void recycle() {
    	// Only size and alfa are reset; type keeps its last value.
    	size =80f;
    	alfa = 1f;
        RecycledObjFactory.recycleBloomEffect(this);
    }
}
