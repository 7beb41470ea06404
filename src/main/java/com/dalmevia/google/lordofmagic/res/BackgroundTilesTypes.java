/*
 * Maps int ids to tile types; get throws NullPointerException for an id with no entry.
 */
package com.dalmevia.google.lordofmagic.res;

import java.util.HashMap;

public class BackgroundTilesTypes {
	public static final HashMap<Integer,Integer> types = new HashMap<Integer,Integer>();
	
	public static void init() {
	}
	
	public static int get(int id) {
		return types.get(id);
	}

}
