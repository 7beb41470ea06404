/*
 * Draws textured quads, lines, triangle fans and gradient strips with OpenGL ES 1.x, and builds a
 * render-to-texture target. The static fields form a shared cache: currentTexRes and
 * currentTexCoord record the last bound texture and texture-coordinate pointer, so repeated draws
 * skip redundant GL calls. init() resets that cache. The quad paths rely on the cached state,
 * while drawArray binds directly and calls init() afterwards. Methods that replace the vertex
 * pointer set setVertexPointer, so the next drawElement reinstalls the shared quad vertex buffer.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.Debug;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class GLDrawUtils {
	
	/**
	 * GL id of the texture last bound through the cached paths; -1 after init(), which no real
	 * texture id matches, so the next draw binds.
	 */
	public static int	currentTexRes;
	public static FloatBuffer currentTexCoord;
	public static boolean setVertexPointer;
	/**
	 * Scratch vertex buffer reused by every drawLine call; only its first four floats are written.
	 */
	static FloatBuffer linebuff = WDUtils.floatBuffer(16);

	/**
	 * Call when GL state may have changed outside these helpers, so the next cached draw rebinds
	 * the texture and texture-coordinate pointer.
	 */
	public static void init() {
		currentTexRes = -1;
		currentTexCoord = null;
		setVertexPointer = true;
	}
	
	/**
	 * A model with no draw resource is logged and skipped rather than drawn.
	 */
	public static void drawModel(GL10 gl, BaseModel model) {
		GameTexResource res = model.getDrawResource();
		if (res == null) {
			Logger.logExToFile(new RuntimeException("null draw res!"), "no draw res for : " + model );
			return;
		}
		drawGameElement(gl, model.x, model.y, model.z, model.width, model.height, model.rotation, res);
	}

	public static void drawGameElement(GL10 gl, float x, float y, float z, float width, float height, float rotation, GameTexResource res) {
		if (res == null) {
			Logger.logExToFile(new RuntimeException("null draw res!"));
			return;
		}
		drawTexElement(gl, x, y, 0, width, height, rotation, res.getTexGLid(), res.getTextCoord());
		Debug.onDrawGameElement(gl, x, y, width, height, rotation, res);
	}

	/**
	 * The comparison on texCoord is by reference, so a different buffer with equal contents still
	 * triggers a new glTexCoordPointer call.
	 */
	public static void drawTexElement(GL10 gl, float x, float y, float z, float width, float height, float rotation, int textureRes, FloatBuffer texCoord) {
		if (textureRes != currentTexRes) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureRes);
			currentTexRes = textureRes;
		}
		if (currentTexCoord != texCoord){
		    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoord);
		    currentTexCoord = texCoord;
		}
		drawElement(gl, x, y, z, width, height, rotation);
	}

	/**
	 * Steps run as translate, then rotate about z, then scale, so the quad is sized first, turned
	 * about its own origin and then moved to (x, y). For example, width 64 and height 32 stretch
	 * the shared quad by 64 by 32. Push and pop keep the caller's matrix unchanged.
	 */
	public static void drawElement(GL10 gl, float x, float y, float z, float width, float height, float rotation) {
		gl.glPushMatrix();

		gl.glTranslatef(x, y, z);

		if (rotation != 0) {
			gl.glRotatef(rotation, 0, 0, 1);
		}

		if (width != 1 || height != 1) {
			gl.glScalef(width, height, 1);
		}
		// The vertex pointer is set only when flagged; methods that point it elsewhere set the
		// flag so this call restores the quad buffer.
		if (setVertexPointer) {
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GLDrawConstants.vertexBuffer0_5);
		}
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glPopMatrix();
	}
	
	/**
	 * The vertex count comes from the floats left after the buffer's position; for example, 8
	 * remaining floats give 4 vertices.
	 */
	public static void drawArray(GL10 gl, FloatBuffer vertex, FloatBuffer texCoords, int glId) {
		gl.glPushMatrix();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertex);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertex.remaining()/2);
		gl.glPopMatrix();
		// The texture and pointer were set here without updating the cache, so the cache is reset
		// to force rebinding on the next cached draw.
		init();
	}
	
	/**
	 * glDrawTexfOES draws in window coordinates and ignores the matrix stack. A zero width or
	 * height returns before any GL call.
	 */
	public static void drawTextureOES(GL10 gl, float x, float y, float z, float w, float h, int glId) {
		if (w==0 || h==0){
			return;
		}
	    if (glId != currentTexRes) {
	        gl.glBindTexture(GL11.GL_TEXTURE_2D, glId);
	        currentTexRes = glId;
	    }
	    ((GL11Ext) gl).glDrawTexfOES(x, y, z, w, h);
	}
	
	/**
	 * Texturing is switched off and the color array on, so the gradient colors show. Both are
	 * restored at the end.
	 */
	public static void drawMapOverscroll(GL10 gl, float x, float y, float w, float h, float rotation){
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, GLDrawConstants.gradOrangeWhiteBuffer);
		drawElement(gl, x, y, 0, w, h, rotation);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, GLDrawConstants.orangeBuffer);
		// The cast truncates the rotation, so 90.5 falls into case 90. Any angle other than 0, 90,
		// 180 or -90 draws only the gradient. For rotation 0 and h = 40, the 2-unit-high orange
		// strip is drawn at y + 19.
		switch ((int)rotation){
		case 0: drawElement(gl, x, y + h/2 - 1, 0, w, 2, rotation); break;
		case 90: drawElement(gl, x - h/2 + 1, y, 0, w, 2, rotation); break;
		case 180: drawElement(gl, x, y - h/2 + 1, 0, w, 2, rotation); break;
		case -90: drawElement(gl, x + h/2 - 1, y, 0, w, 2, rotation); break;
		}
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Returns {framebufferId, textureId}. The framebuffer is still bound on return, so later
	 * drawing goes into the texture until the caller binds another framebuffer.
	 */
	static public int[] createRenderToTextureBuffer(GL10 gl) {
		GL11ExtensionPack gl11ep = (GL11ExtensionPack) gl;
		int ret[] = new int[2];
		IntBuffer intBuffer = WDUtils.intBuffer(4);
		gl11ep.glGenFramebuffersOES(1, intBuffer);
		ret[0] = intBuffer.get(0);
		int id = ret[0];
		gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
				id);

		gl.glGenTextures(1, ret, 1);
		id = ret[1];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		// Null data allocates 512 by 1024 RGBA storage without uploading any pixels.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 512, 1024, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
		                
		// Set the texture filter mode                
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Set the texture wrap mode                
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		// Crop Rect
		GL11 gl11 = (GL11) gl;
		// glDrawTexfOES reads this crop rectangle, so drawing this texture that way shows only the
		// camera-view-sized region from the origin.
		int [] cropRect = new int [] {0, 0, Camera.viewWidth, Camera.viewHeight};
		gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);

		// Attach the texture to the framebuffer
		gl11ep.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES,
				GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES,
				GL10.GL_TEXTURE_2D, id, 0);

		int status = gl11ep
				.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
		// An incomplete framebuffer is fatal; the status is shown in hex in the exception message.
		if (status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES) {
			throw new RuntimeException("Framebuffer is not complete: "
					+ Integer.toHexString(status));
		}
		return ret;
	}
	
	/**
	 * The buffer is rewound after writing because the GL pointer reads from the buffer's current
	 * position.
	 */
	public static void drawLine(GL10 gl, float x1, float y1, float x2, float y2, float w) {
		linebuff.position(0);
		linebuff.put(x1);
		linebuff.put(y1);
		linebuff.put(x2);
		linebuff.put(y2);
		linebuff.position(0);
		// Texturing is off while the line is drawn, so it comes out as a plain line. The vertex
		// flag is then set because the vertex pointer now points at linebuff.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, linebuff);
		gl.glLineWidth(w);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		setVertexPointer = true;
	}

	/**
	 * The color array stays enabled only for this fan, so later quad draws are not tinted by
	 * colorBuff.
	 */
	public static void drawTexColorTrianglFan(GL10 gl, FloatBuffer coordBuff, FloatBuffer texBuff, FloatBuffer colorBuff, int texGlId) {
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuff);
		drawTexTrianglFan(gl, coordBuff, texBuff, texGlId);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	public static void drawTexTrianglFan(GL10 gl, FloatBuffer coordBuff, FloatBuffer texBuff, int texGlId) {
		if (texGlId != currentTexRes) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texGlId);
			currentTexRes = texGlId;
		}
		if (currentTexCoord != texBuff){
		    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
		    currentTexCoord = texBuff;
		}
		drawTrianglFan(gl, coordBuff);
	}

	public static void drawTrianglFan(GL10 gl, FloatBuffer coordBuff) {
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
		setVertexPointer = true;
		// The vertex count uses capacity, not remaining floats, so the whole buffer is drawn
		// whatever its position; a capacity of 12 floats gives 6 vertices.
		int size = coordBuff.capacity()/2;
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, size);
	}

	/**
	 * The caller supplies the vertex count, so a buffer can hold more floats than are drawn.
	 */
	public static void drawTrianglFan(GL10 gl, FloatBuffer coordBuff, int size) {
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
		setVertexPointer = true;
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, size);
}
	
}
