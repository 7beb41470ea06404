/*
 * Callback that BaseLevel.creteLevel runs once the level is built.
 */
package com.dalmevia.google.lordofmagic.level;

public interface AfterLevelLoadedListener {

	void execute();
	
}
