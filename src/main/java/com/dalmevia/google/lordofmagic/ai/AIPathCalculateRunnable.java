/*
 * Pooled task that runs one path search on the calculation thread with the request stored in its
 * fields, hands the result to the callback and then returns itself to the pool.
 */
package com.dalmevia.google.lordofmagic.ai;

import com.dalmevia.google.lordofmagic.RecycledObjFactory;

import java.util.List;

public class AIPathCalculateRunnable implements Runnable {

	@Override
	public void run() {
		List<SimpleSquare> result = AIProcessor.instance.calculatePath(sx, sy, tx, ty, direct, canDestroy, cache);
		callback.pathCalculated(result);
		// Returned to the pool after delivery, so neither the requester nor the callback may keep
		// a reference to this runnable.
		RecycledObjFactory.recycleAIPathCalculateRunnable(this);
	}

	AIPathCallback	callback;
	float			sx;
	float			sy;
	float			tx;
	float			ty;
	boolean			direct;
	boolean			canDestroy;
	boolean			cache;
}
