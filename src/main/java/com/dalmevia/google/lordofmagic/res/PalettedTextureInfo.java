package com.dalmevia.google.lordofmagic.res;

import java.nio.ByteBuffer;

/**
 * Texture in GL_PALETTE8_RGBA8_OES form: data holds the 256-entry RGBA palette, then one palette
 * index per pixel; size is its byte count.
 */
public class PalettedTextureInfo extends TextureInfo {

	public int size;
	public ByteBuffer data;

}
