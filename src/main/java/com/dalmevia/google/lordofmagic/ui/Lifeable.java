package com.dalmevia.google.lordofmagic.ui;

public interface Lifeable {

	/**
	 * No range is fixed for this value.
	 */
	float getLifePercent();
}
