/*
 * Builds a jagged bolt between two points as a tree of segments by repeated midpoint displacement.
 * The constructor runs several splitting passes, halving the maximum shift each pass. The nested
 * iterator walks the main chain and then each branch, so the whole tree can be counted or
 * traversed.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

import java.util.ArrayList;
import java.util.Iterator;

public class LightBolt {
	
	public LightBoltSegment segments;
	public float [] vertex;
	public float [] texCoords;
	
	public static final float DISTANCE_FOR_MAX_DIVIDE = 750f; 
	public static final int MAX_DIVIDE_COUNT = 5;
	public static final float SPLIT_BRANCH_CHANCE = 0.5f;
	public static final float SPLIT_LENGTH_MODIFIER = 0.7f;
	public static final float BRANCH_ROTATE_ANGLE = (float)Math.toRadians(20);
	
	public LightBolt(float sx, float sy, float ex, float ey) {
		segments = new LightBoltSegment(sx, sy, ex, ey);
		float maxShiftDst = segments.length / 7;
		
		// Passes grow with distance: 300 units gives floor(300/750*5)+1 = 3 passes, each splitting
		// every segment in two.
		int divides =  (int) (Math.floor((float)Math.hypot(ex-sx, ey-sy) / DISTANCE_FOR_MAX_DIVIDE * MAX_DIVIDE_COUNT) + 1);
		for (int i = 0; i < divides; i++) {
			split(segments, maxShiftDst);
			maxShiftDst /= 2;
		}
	}
	public static void split(LightBoltSegment segment, float maxDst)
	{
		while(segment != null)
		{
			// Checked before this segment splits, because the split moves any existing branch onto
			// the new second half; a branch created by this split waits for the next pass.
			if(segment.branchSegment != null)
			{
				split(segment.branchSegment, SPLIT_LENGTH_MODIFIER * maxDst);
			}
			segment.split(maxDst);
			// skip the half that was just inserted
			segment = segment.next.next;
		}
	}
	public void recycle()
	{
		segments.recycle();
	}
	public int getSegmentsCount() {
		int  c = 0;
		SegmentIterator iter = iterator();
		while(iter.hasNext())
		{
			iter.next();
			c++;
		}
		return c;
	}
	public SegmentIterator iterator()
	{
		return new SegmentIterator();
	}
	class SegmentIterator implements Iterator<LightBoltSegment>
	{
		LightBoltSegment seg;
		ArrayList<LightBoltSegment> branches;
		public SegmentIterator() {
			branches = new ArrayList<LightBoltSegment>();
			seg = segments;
		}
		@Override
		public boolean hasNext() {
			return seg != null;
		}

		@Override
		public LightBoltSegment next() {
			LightBoltSegment res = seg;
			applyNext();
			return res;
		}
		/**
		 * Branches are queued as their parents are passed and visited in that order once the
		 * current chain runs out; remove does nothing.
		 */
		private void applyNext()
		{			
			if(seg.branchSegment != null)
				branches.add(seg.branchSegment);
			if(seg.next != null)
				seg = seg.next;
			else
				if(!branches.isEmpty())
					seg = branches.remove(0);
				else
					seg = null;
		}
		@Override
		public void remove() {
		}
		
	}
}
