/*
 * One straight piece of a bolt, linked to the next piece and optionally to a side branch. split
 * displaces the midpoint and inserts a segment taken from a shared pool; recycle hands a whole
 * chain and its branches back to that pool.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class LightBoltSegment 
{
	public float sx, sy, ex, ey, length;
	public LightBoltSegment branchSegment, next;
	public LightBoltSegment(float sx, float sy, float ex, float ey) {
		super();
		this.sx = sx;
		this.sy = sy;
		this.ex = ex;
		this.ey = ey;
		length = (float)Math.hypot(ex-sx, ey-sy);
	}
	public LightBoltSegment() {
		super();
	}
	public void split(float maxDst)
	{
		// displace the midpoint and split this segment into two halves
		float x0 = (ex-sx)/2+ sx;
		float y0 = (ey-sy)/2+ sy;
		// Offset lies in [maxDst/2, maxDst). For example, length 10, maxDst 4 and random 0.5 give
		// dst 3, newLength hypot(5,3) ≈ 5.83, and an offset of about (2.57, 1.54) with random
		// signs.
		float dst = maxDst/2 + maxDst/2 * MathUtils.random.nextFloat();
		float newLength = (float)Math.hypot(length/2, dst);
		float cos = length/2/newLength;
		float sin = dst/newLength;
		// Pooled objects keep old values, so every field of the new segment and of any branch is
		// assigned below.
		LightBoltSegment newseg = RecycledObjFactory.lightBoltSegments.getRecycledModel();
		newseg.next = next;
		next = newseg;
		newseg.branchSegment = branchSegment;
		branchSegment = null;
		newseg.ex =ex;
		newseg.ey =ey;
		newseg.length = newLength;
		length = newLength;
		newseg.sx = ex = dst*cos* (MathUtils.random.nextBoolean() ? 1:-1)  + x0;
		newseg.sy = ey = dst*sin* (MathUtils.random.nextBoolean() ? 1:-1) + y0;
		
		if(MathUtils.random.nextFloat()<LightBolt.SPLIT_BRANCH_CHANCE)
		{ 
			branchSegment = RecycledObjFactory.lightBoltSegments.getRecycledModel();
			branchSegment.next = null;
			branchSegment.sx = ex;
			branchSegment.sy = ey;
			branchSegment.length = length*LightBolt.SPLIT_LENGTH_MODIFIER;
			branchSegment.branchSegment = null;
			// The branch continues from the displaced point along the first half's direction at
			// 0.7 of its length, then is rotated up to 20 degrees either way.
			float bex = ex + LightBolt.SPLIT_LENGTH_MODIFIER*(ex-sx);
			float bey = ey + LightBolt.SPLIT_LENGTH_MODIFIER*(ey-sy);
			
			int multp = MathUtils.random.nextBoolean()? 1:-1;
			float angle = MathUtils.random.nextFloat()* LightBolt.BRANCH_ROTATE_ANGLE*multp;
			cos = (float)Math.cos(angle);
			sin = (float)Math.sin(angle);
			
			branchSegment.ex = (bex-ex)*cos-(bey-ey)*sin + ex;
			branchSegment.ey = (bex-ex)*sin+(bey-ey)*cos + ey;
		}
		
	}
	public void recycle() 
	{
		LightBoltSegment n = this;
		while(n!= null)
		{
			if(n.branchSegment != null)
				n.branchSegment.recycle();
			RecycledObjFactory.lightBoltSegments.add(n);
			n = n.next;
		}
	}
}
