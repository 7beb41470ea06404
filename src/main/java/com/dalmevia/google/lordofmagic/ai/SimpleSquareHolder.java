/*
 * Search node pairing a square with its parent link and step count g; equality compares squares by
 * identity.
 */
package com.dalmevia.google.lordofmagic.ai;

public class SimpleSquareHolder {
	SimpleSquare sq;
	SimpleSquareHolder parent;
	int g;
	@Override
	public boolean equals(Object o) {
		SimpleSquareHolder other = (SimpleSquareHolder) o;
		return sq == other.sq;
	}
	@Override
	public String toString() {
		return sq.toString();
	}
		
}
