/*
 * Pairs a font texture with its font data.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.res.GameTexResource;

class CharDrawableHolder {
	GameTexResource font;
	FontData        data;	
}
