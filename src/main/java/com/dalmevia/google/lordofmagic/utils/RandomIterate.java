/*
 * Picks a random start with MathUtils.random, scans forward to the end and then backward from
 * start-1 to 0. Each index is checked at most once, and -1 means an empty list or no match.
 */
package com.dalmevia.google.lordofmagic.utils;

import java.util.ArrayList;

public class RandomIterate {
	public static int iterate( ArrayList<?> list, Callback c) {
		int size = list.size();
		if( size == 0) {
			return -1;
		}
		int stIdx = MathUtils.random.nextInt( size);
		for(int i = stIdx;  i < size; i++) {
			if( c.check( list, i)) {
				return i;
			}
		}
		for(int i = stIdx - 1;  i > -1; i--) {
			if( c.check( list, i)) {
				return i;
			}
		}
		return -1;
	}
	
	public interface Callback {
		boolean check( ArrayList<?> list, int idx) ;
	}
}
