package com.dalmevia.google.lordofmagic.ui;

public interface Lifeable {

	/**
	 * The shown code fixes no range for this value.
	 */
	float getLifePercent();
}
