package com.dalmevia.google.lordofmagic.res;

/**
 * Pixel size of a texture, as WDUtils.verifyTexture checks it.
 */
public class TextureInfo {

	public int w;
	public int h;

}
