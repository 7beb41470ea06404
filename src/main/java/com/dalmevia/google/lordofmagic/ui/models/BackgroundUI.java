/*
 * Draws a tiled background and caches it as one screen-sized texture, so later frames draw a
 * single quad instead of every tile. render walks the tile list directly. drawFB_OES renders the
 * tiles once into a framebuffer-backed texture while GameConfig allows it, and draw copies the
 * screen into a texture after a direct render. Both keep the result in elem.prerendered, and a
 * null there triggers the one-time build, so clearing it forces a rebuild.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import android.util.Log;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.TileBackgroundModel;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/** UI for Background. */
public class BackgroundUI {

  /**
   * This method draws background with frameBuffer via opengl extension. The background is
   * rendered once into a texture and reused afterwards.
   */
  public static void drawFB_OES(GL10 gl, TileBackgroundModel elem) {
    if (GameConfig.isGL11FrameBufferSupported) {
      if (elem.prerendered == null) {
        try {
          GL11ExtensionPack gl11ep = (GL11ExtensionPack) gl;
          elem.prerendered = GLDrawUtils.createRenderToTextureBuffer(gl);
          // render runs before framebuffer 0 is rebound, so its output goes to whatever
          // createRenderToTextureBuffer left bound rather than to the screen.
          render(gl, elem);
          // back to normal rendering
          gl11ep.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
        } catch (Exception ex) {
          // Clearing the global flag sends every later call to the plain render branch, and this
          // call still draws the tiles directly so the frame is not left empty.
          GameConfig.isGL11FrameBufferSupported = false;
          Log.e("Logger", "failed to render to GL11FrameBuffer!", ex);
          render(gl, elem);
          return;
        }
      }
      // Blending is off for the opaque full-screen copy and back on for what is drawn after it.
      // The cached texture is entry 1 of the array from createRenderToTextureBuffer.
      gl.glDisable(GL10.GL_BLEND);
      GLDrawUtils.drawTextureOES(
          gl, 0, 0, 0, Camera.viewWidth, Camera.viewHeight, elem.prerendered[1]);
      gl.glEnable(GL10.GL_BLEND);
    } else {
      render(gl, elem);
    }
  }

  /**
   * This method draws background from texture. It is implementation for case if device does not
   * support frame buffers.
   */
  public static void draw(GL10 gl, TileBackgroundModel elem) {

    // On the first call the tiles are drawn straight to the screen inside
    // createBGTextureAlternative, so that frame still shows the background. Only later calls draw
    // the cached texture in entry 0.
    if (elem.prerendered == null) {
      elem.prerendered = createBGTextureAlternative(gl, elem);
    } else {
      gl.glDisable(GL10.GL_BLEND);
      GLDrawUtils.drawTextureOES(
          gl, 0, 0, 0, Camera.viewWidth, Camera.viewHeight, elem.prerendered[0]);
      gl.glEnable(GL10.GL_BLEND);
    }
  }

  /**
   * Draws the tiles, then copies the viewWidth by viewHeight region at the origin of the current
   * framebuffer into a new texture whose storage is sized by MathUtils.getNextPower2 of each view
   * dimension. The texture name is returned in a one-element array.
   */
  private static int[] createBGTextureAlternative(GL10 gl, TileBackgroundModel elem) {
    render(gl, elem);
    // texture for drawing bg
    int[] textures = new int[1];
    // generate texture
    gl.glGenTextures(1, textures, 0);
    // bind texture
    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
    // set filtering
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    // Set filtering
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    // Set wrapping mode
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    gl.glTexImage2D(
        GL10.GL_TEXTURE_2D,
        0,
        GL10.GL_RGB,
        MathUtils.getNextPower2(Camera.viewWidth),
        MathUtils.getNextPower2(Camera.viewHeight),
        0,
        GL10.GL_RGB,
        GL10.GL_UNSIGNED_BYTE,
        null);
    gl.glCopyTexSubImage2D(
        GL10.GL_TEXTURE_2D, 0, 0, 0, 0, 0, Camera.viewWidth, Camera.viewHeight);
    GL11 gl11 = (GL11) gl;
    // The crop rectangle limits glDrawTexOES to the copied region, so the unused part of the
    // larger texture is not stretched onto the screen. Setting it needs the GL11 array form of
    // glTexParameteriv.
    final int[] cropRect = {0, 0, Camera.viewWidth, Camera.viewHeight};
    gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
    return textures;
  }

  /** This method draws background more exactly for background tile set. */
  public static void render(GL10 gl, TileBackgroundModel elem) {
    ArrayList<BackgroundTile> tiles = elem.tiles;

    BackgroundTile tile;

    // The first tile is the base layer and is stretched to the full view whatever its own size.
    // The list must not be empty and this tile must have texture coordinates, or these lines
    // throw.
    tile = tiles.get(0);
    // draw fons
    GLDrawUtils.drawTexElement(
        gl,
        tile.x,
        tile.y,
        0,
        Camera.viewWidth,
        Camera.viewHeight,
        0,
        tile.res.getTexGLid(),
        tile.texCoordinates.buffer);

    int size = tiles.size();
    for (int i = 1; i < size; i++) {
      tile = tiles.get(i);
      if (tile.texCoordinates != null) {
        GLDrawUtils.drawTexElement(
            gl,
            tile.x,
            tile.y,
            0,
            tile.width,
            tile.height,
            0,
            tile.res.getTexGLid(),
            tile.texCoordinates.buffer);
      } else {
        // The tile's flip flags are copied onto its resource before drawing and stay there after
        // the call.
        tile.res.flipX = tile.flipX;
        tile.res.flipY = tile.flipY;
        GLDrawUtils.drawGameElement(
            gl, tile.x, tile.y, 0, tile.width, tile.height, 0, tile.res);
      }
    }
  }
}
