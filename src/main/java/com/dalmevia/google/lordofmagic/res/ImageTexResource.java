package com.dalmevia.google.lordofmagic.res;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One drawable as one GL texture. w and h hold its pixel size once loaded.
 */
public class ImageTexResource extends GameTexResource {

	private static final long serialVersionUID = 1L;

	public int w;
	public int h;
	
	/**
	 * Crop rectangle filled by getDT_OES_SizeParams: x0, y0, x1, y1 in pixels.
	 */
	public float[] dtOESsizeConf = new float[4];

	protected int rid;
	protected int texGLid;
	protected transient GLTextureConfig texConfig;

	public ImageTexResource(int rid, String name, GLTextureConfig texConfig) {
		this.rid = rid;
		this.name = name;
		this.texConfig = texConfig;
	}

	/**
	 * A compressed texture is read from the paletted file DecompressingThread unpacked under the
	 * resource name, when the GL supports paletted textures; otherwise the drawable is decoded.
	 */
	@Override
	public void loadTexture(GL10 gl) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		texGLid = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texGLid);
		texConfig.execConfig(gl);

		TextureInfo info;
		if (texConfig.isCompressed && GameConfig.isCompressedPalleteSupported) {
			PalettedTextureInfo pInfo;
			try {
				pInfo = WDUtils.loadCompressedTexture(new FileInputStream(new File(WDUtils.getExtStorageDir(), name)));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_PALETTE8_RGBA8_OES, pInfo.w, pInfo.h, 0, pInfo.size, pInfo.data);
			info = pInfo;
		} else {
			Bitmap bmp = WDUtils.loadBmp(WDUtils.getContext().getResources(), rid);
			info = new TextureInfo();
			info.w = bmp.getWidth();
			info.h = bmp.getHeight();
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
		}
		WDUtils.verifyTexture(info);
		w = info.w;
		h = info.h;
	}

	@Override
	public void release(GL10 gl) {
		gl.glDeleteTextures(1, new int[]{texGLid}, 0);
	}

	@Override
	public int getTexGLid() {
		return texGLid;
	}

	@Override
	public int getTexRid() {
		return rid;
	}

	@Override
	public FloatBuffer getTextCoord() {
		if (flipX && flipY)
			return GLDrawConstants.commonBuffTexFlipXFlipY;
		else if (flipX)
			return GLDrawConstants.commonBuffTexFlipX;
		else if (flipY)
			return GLDrawConstants.commonBuffTexFlipY;
		else
			return GLDrawConstants.commonBuffTex;
	}

	/**
	 * The whole texture.
	 */
	public float[] getDT_OES_SizeParams() {
		dtOESsizeConf[0] = 0;
		dtOESsizeConf[1] = 0;
		dtOESsizeConf[2] = w;
		dtOESsizeConf[3] = h;
		return dtOESsizeConf;
	}

	@Override
	public float getWidth() {
		return w;
	}

	@Override
	public float getHeight() {
		return h;
	}

	@Override
	public int getFramesCount() {
		return 1;
	}

	/**
	 * A single image has only frame 0.
	 */
	@Override
	public void setFrameNumber(int frameNumber) {
	}

}
