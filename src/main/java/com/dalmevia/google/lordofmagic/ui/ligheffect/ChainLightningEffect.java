/*
 * Plays lightning links one after another along a flat array of x,y points, each link a single
 * LightningEffect from the previous point to the next. A new link starts every CHAIN_DELAY frames
 * and notifies the listener first; live links advance and draw together, and finished ones are
 * dropped whenever isFinished is polled.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

import com.dalmevia.google.lordofmagic.ui.BaseEffect;

import java.util.Iterator;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class ChainLightningEffect extends BaseEffect
{

	int CHAIN_DELAY = 4;
	float [] coords;
	int idx, tic;
	LinkedList<LightningEffect> effects;
	ChainLightHitListener listener;
	LightningEffect.LightType type;
	public ChainLightningEffect(float [] coords, LightningEffect.LightType type, ChainLightHitListener listener)
	{
		super();
		this.coords = coords;
		effects = new LinkedList<LightningEffect>();
		this.listener = listener;
		this.type = type;
	}

	@Override
	public boolean isFinished() {
		Iterator<LightningEffect> iter = effects.iterator();
		while(iter.hasNext())
			if(iter.next().isFinished())
				iter.remove();
		// Pruning happens here, so the effect ends only once every link has faded and all points
		// are used.
		return effects.size()>0? false: idx>= coords.length;
	}

	@Override
	public void next() {
		for(LightningEffect eff: effects)
			eff.next();
		// Frame 0 starts the first link; with three points (six floats) links start at frames 0
		// and 4.
		if(tic % CHAIN_DELAY == 0)
			addNextEffect();
		tic++;
	}

	private void addNextEffect() {
		if(idx >= coords.length)
			return;
		// With one point or none there is no link, so the index jumps straight to the end.
		if(coords.length > 2){
			listener.onNextHit();
			float sx, sy, ex, ey;
			if(idx == 0)
			{
				sx = coords[idx++];
				sy = coords[idx++];
			}
			else
			{
				// continue from the end point of the previous link
				sx = coords[idx-2];
				sy = coords[idx-1];
			}
			 ex = coords[idx++];
			 ey = coords[idx++];
			 LightningEffect eff = new LightningEffect(sx, sy, ex, ey, true, type);
			 effects.add(eff);
		}else
			idx = coords.length;
	}

	@Override
	public void process(GL10 gl) {
		for(LightningEffect eff: effects)
			eff.process(gl);
	}

	@Override
	public void recycle() {
		
	}

}
