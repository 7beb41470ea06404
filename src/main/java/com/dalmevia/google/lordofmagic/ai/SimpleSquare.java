/*
 * One grid cell: its centre, whether it is walkable, the object occupying it and whether that
 * object may be destroyed to pass. Equality and hash use only the centre, so indexOf and similar
 * lookups match cells by position regardless of their state.
 */
package com.dalmevia.google.lordofmagic.ai;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.io.Serializable;

public class SimpleSquare implements Serializable{
	public boolean	   isFree;
	public boolean	   canBeHolderDestroyed	= true;
	public float x;
	public float y;
	public BaseModel holderObject;
	/**
	 * Passes the point as a box of zero size to be tested against this square's extent.
	 */
	public boolean contains(float x, float y){
		return MathUtils.intersect(this.x, this.y, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, x, y, 0, 0, 1);
	}
	
	@Override
	public String toString() {
		return x +":"+y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimpleSquare other = (SimpleSquare) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
			return false;
		return true;
	}	
}
