/*
 * Shared OpenGL ES 1.0 drawing data and state helpers. They cover quad vertex, colour and
 * texture-coordinate buffers built once at class load, per-cell coordinates for 4x4 and 4x2 sprite
 * atlases, tiling coordinates, and colour setters that all take their alpha from
 * restoreColorAlpha. Fire-rain lighting is toggled by raising a flag that the next specialsSetUp
 * call applies and then clears. Static fields initialise in textual order, so bgTexCoord reads
 * Camera.viewWidth and Camera.viewHeight at the moment the class loads.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLDrawConstants {
	
	/**
	 * Alpha used by every colour setter in this class; changing it affects only later setter
	 * calls.
	 */
	public static float restoreColorAlpha = 1f;
	
	/**
	 * One-shot requests, applied and cleared by the next specialsSetUp call.
	 */
	public static boolean 
		needFireRainLightTurnOn = false, 
		needFireRainLightTurnOff = false; 
	
	/**
	 * A unit square centred on the origin; vertices1 is the unit square with a corner at the
	 * origin. Both use the same corner order.
	 */
	private static final float vertices0_5[] = {-0.5f, -0.5f,  0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
	private static final float vertices1[] = {0.f, 0.f, 1.f, 0f, 0.f, 1.f, 1.f, 1.f};
	/**
	 * Per-vertex RGBA for four vertices: the first two have alpha 0 and the last two alpha 0.3, so
	 * opacity ramps across the quad.
	 */
	private static final float gradOrangeWhiteColor[] = { 1f, 0.9372549f, 0.76862746f, .0f, 1f, 0.9372549f, 0.76862746f, .0f, 
						0.98039216f, 0.78431374f, 0.24313726f, 0.3f, 0.98039216f, 0.78431374f, 0.24313726f, 0.3f };
	
	/**
	 * The same opaque RGBA repeated for all four vertices.
	 */
	private static final float orangeColor[] = { 0.98039216f, 0.78431374f, 0.24313726f, 1f, 0.98039216f, 0.78431374f, 0.24313726f, 1f, 
		0.98039216f, 0.78431374f, 0.24313726f, 1f, 0.98039216f, 0.78431374f, 0.24313726f, 1f };
	
	private static final float commonTexCoords[] = {
		0f,	0f,
		1f,	0f,
		0f,	1f,
		1f,	1f
	};
	
	/**
	 * FlipX swaps u between the left and right corners, FlipY swaps v between the top and bottom,
	 * and FlipXFlipY does both.
	 */
	private static final float commonTexCoordsFlipX[] = {
		1f,	0f,
		0f,	0f,
		1f,	1f,
		0f,	1f
	};
	
	private static final float commonTexCoordsFlipY[] = {
		0f,	1f,
		1f,	1f,
		0f,	0f,
		1f,	0f
	};
	
	private static final float commonTexCoordsFlipXFlipY[] = {
		1f,	1f,
		0f,	1f,
		1f,	0f,
		0f,	0f
	};


	/**
	 * These buffers are shared by every user, so changing a buffer's position affects all later
	 * draws that use it.
	 */
	public static final FloatBuffer orangeBuffer				= WDUtils.floatBuffer(orangeColor);
	public static final FloatBuffer gradOrangeWhiteBuffer		= WDUtils.floatBuffer(gradOrangeWhiteColor);
	public static final FloatBuffer vertexBuffer0_5 			= WDUtils.floatBuffer(vertices0_5);
	public static final FloatBuffer vertexBuffer1 				= WDUtils.floatBuffer(vertices1);
	
	public static final FloatBuffer commonBuffTex				= WDUtils.floatBuffer(commonTexCoords);
	public static final FloatBuffer commonBuffTexFlipX			= WDUtils.floatBuffer(commonTexCoordsFlipX);
	public static final FloatBuffer commonBuffTexFlipY			= WDUtils.floatBuffer(commonTexCoordsFlipY);
	public static final FloatBuffer commonBuffTexFlipXFlipY		= WDUtils.floatBuffer(commonTexCoordsFlipXFlipY);
	
	/**
	 * One coordinate buffer per atlas cell, indexed by cell number.
	 */
	public static final ArrayList<FloatBuffer> atlasCoord44 	= new ArrayList<FloatBuffer>(16);
	public static final ArrayList<FloatBuffer> atlasCoordFlipX44 = new ArrayList<FloatBuffer>(16);
	
	public static final ArrayList<FloatBuffer> atlasCoord42 	= new ArrayList<FloatBuffer>(8);
	public static final ArrayList<FloatBuffer> atlasCoordFlipX42 = new ArrayList<FloatBuffer>(8);
	
	public static final ArrayList<float[]> atlasDT_OESsizeConf44 = new ArrayList<float[]>(16);
	public static final ArrayList<float[]> atlasDT_OESsizeConf42 = new ArrayList<float[]>(8);
	public static final ArrayList<float[]> atlasDT_OESsizeConfFlipX42 = new ArrayList<float[]>(8);
	
	static {
		// Runs after the list fields above have been created, which generateAtlasCoord requires.
		generateAtlasCoord(atlasCoord44, 4, 4, false);
		generateAtlasCoord(atlasCoordFlipX44, 4, 4, true);
		generateAtlasCoord(atlasCoord42, 4, 2, false);
		generateAtlasCoord(atlasCoordFlipX42, 4, 2, true);
	}
	
	private static final void 
		generateAtlasCoord(ArrayList<FloatBuffer> dest, int imgXCount, int imgYCount, boolean flipX) {
			// Counts rows from the top: cell i is at column i % cols and v =
			// floor((count-i-1)/cols)/rows. For a 4x2 atlas, i=0 gives floor(7/4)=1 and v=0.5,
			// while i=4 gives floor(3/4)=0 and v=0, so cells 0-3 fill the upper half.
			float imgCount = imgXCount*imgYCount;
			for (int i = 0; i < imgCount; ++i ) {
				float c[] = new float[8];
				
				float 
						x = (i % imgXCount) / (float)imgXCount,
						y = (int)((imgCount-i-1f)/imgXCount) / (float)imgYCount;

					float 
						xDiff = 1f / imgXCount ,
						yDiff = 1f / imgYCount;
					// Swapping the left and right u values mirrors the cell horizontally.
					if (flipX) {
						c[0] = x + xDiff; 
						c[1] = y;
						
						c[2] = x;
						c[3] = y;
						
						c[4] = x + xDiff;
						c[5] = y + yDiff;
						
						c[6] = x;
						c[7] = y + yDiff;
	                } else {
						c[0] = x; 
						c[1] = y;
						
						c[2] = x + xDiff;
						c[3] = y;
						
						c[4] = x;
						c[5] = y + yDiff;
						
						c[6] = x + xDiff;
						c[7] = y + yDiff;
	                };
				dest.add(WDUtils.floatBuffer(c));
			}
		}
	
	
	/**
	 * Coordinates above 1 tile a 64x64 texture across the view when the texture's wrap mode
	 * repeats; for example, a view 800 wide gives u up to 12.5.
	 */
	public static final FloatBuffer bgTexCoord = generateTexCoord(Camera.viewWidth, Camera.viewHeight, 64, 64);
	
	public static FloatBuffer 
		generateTexCoord(float w, float h, float tw, float th) {
			float ws = (w / tw);
			float hs = (h / th);
			float [] tc = {
					0f, 0f, 
					ws, 0f,
					0f, hs,  
					ws, hs
			};
			return WDUtils.floatBuffer(tc);
	}
	
	/**
	 * Writes the same four corners into the caller's buffer and rewinds it, so no new buffer is
	 * allocated.
	 */
	public static void 
		generateTexCoord(float w, float h, float tw, float th, FloatBuffer buff) {
			float ws = (w / tw);
			float hs = (h / th);
			
			buff.position(0);
			buff.put(0f); 
			buff.put(0f);
			buff.put(ws); 
			buff.put(0f);
			buff.put(0f); 
			buff.put(hs);  
			buff.put(ws); 
			buff.put(hs);
			buff.position(0);
	}
	
	public static void 
	generateTexCoord(float seedX, float seedY, float w, float h, float tw, float th, FloatBuffer buff) {
		// Shifts the tiled range so it starts at the seed; for example, seedX 0.25, w 128 and tw
		// 64 give u from 0.25 to 2.25.
		float ws = (w / tw) + seedX;
		float hs = (h / th) + seedY;
		
		buff.position(0);
		buff.put(seedX);		buff.put(seedY);
		buff.put(ws);			buff.put(seedY);
		buff.put(seedX); 		buff.put(hs);  
		buff.put(ws); 			buff.put(hs);
		buff.position(0);
}
	
	/**
	 * Like the other colour setters, this sets the current GL colour, which stays in effect until
	 * something else changes it.
	 */
	public static void setHTextColor(GL10 gl) { 
		gl.glColor4f(1f, 0.8156863f, 0.50980395f, restoreColorAlpha); 
	}
	
	public static void setHDisabledTextColor(GL10 gl) { 
		gl.glColor4f(0.5f, 0.40784314f, 0.25490198f, restoreColorAlpha); 
	}
	
	public static void setH2TextColor(GL10 gl) { 
		gl.glColor4f(0.13725491f, 0.17254902f, 0.3882353f, restoreColorAlpha); 
	}
	
	/**
	 * Opaque white leaves texture colours unchanged, apart from the shared alpha.
	 */
	public static void restoreColor(GL10 gl) { 
		gl.glColor4f(1f, 1f, 1f, restoreColorAlpha); 
	}
	
	public static void set1VertexPointer(GL10 gl) {
		// Two floats per vertex with stride 0, so the four corners are read tightly packed from
		// vertexBuffer1.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer1);
	}
	
	/**
	 * Turns on a red light used by the fire rain effect.
	 */
	private static void addFireRainLight(GL10 gl) {
		gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        // Sets the diffuse colour of LIGHT0 to red with alpha 0.5.
        float lightAmbient[] = {1f, 0f, 0f, 0.5f};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightAmbient, 0);
        // A w of 0 makes this a directional light along the z axis rather than a positioned one.
        float lightPos[] = {0, 0, 800, 0};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPos, 0);
	}
	
	/**
	 * When both flags are set, one call turns the light on and then disables lighting. Turning off
	 * disables GL_LIGHTING but leaves LIGHT0 enabled.
	 */
	public static void specialsSetUp(GL10 gl) {
		if (needFireRainLightTurnOn) {
			addFireRainLight(gl);
			needFireRainLightTurnOn = false;
		}
		if (needFireRainLightTurnOff) {
			needFireRainLightTurnOff = false;
			gl.glDisable(GL10.GL_LIGHTING);
		}
	}
	
	public static void setAura2Color(GL10 gl) {
		gl.glColor4f(1f, 1f, 1f, restoreColorAlpha);
	}
	
	public static void setDisabledColor(GL10 gl) { 
		gl.glColor4f(0.5f, 0.5f, 0.5f, restoreColorAlpha); 
	}
	
	/**
	 * ICE and ORB share cyan; any other type leaves the current colour unchanged.
	 */
	public static void setColorForMagicType(GL10 gl, int mType) {
		switch(mType) {
			case Constants.MAGIC_SCHOOLS.FIRE: //red
				gl.glColor4f(1f, 0f, 0f, restoreColorAlpha);
				break;
			case Constants.MAGIC_SCHOOLS.ICE: 	//cyan
			case Constants.MAGIC_SCHOOLS.ORB: 
				gl.glColor4f(0f, 1f, 1f, restoreColorAlpha);
				break;
			case Constants.MAGIC_SCHOOLS.DEATH: //purple
				gl.glColor4f(0.39215687f, 0.07450981f, 0.9764706f, restoreColorAlpha);
				break;
		}
	}
}
