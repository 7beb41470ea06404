/*
 * Callback fired each time a chain lightning effect starts a new link.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

public interface ChainLightHitListener {
	void onNextHit();
}
