/*
 * Callback that runs once a texture load finishes, through doAfter.
 */
package com.dalmevia.google.lordofmagic.res;

public interface AfterTexturesLoadedListener {
	
	public void doAfter();

}
