/*
 * Draws two HUD widgets: a fading wave banner centred at the top of the view, and a column of
 * spell icons with untextured cooldown fans drawn over them. Both restore the GL colour through
 * GLDrawConstants, so later draws are not tinted.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.dalmevia.google.lordofmagic.physics.infodisplay.WavesDisplay;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/** Draws UI for SpellCooldown and WaveDisplay element. */
public class BaseInfoDisplayUI {

  public static void draw(GL10 gl, WavesDisplay elem) {
    if (elem.alpha > 0) {
      float x = 0.5f * Camera.viewWidth;
      float y = Camera.viewHeight - WavesDisplay.HEIGHT / 2;

      // The banner alpha goes through restoreColorAlpha so the background fades with it. It is
      // reset to 1 at the end, or every later restoreColor would keep this fade.
      GLDrawConstants.restoreColorAlpha = elem.alpha;
      GLDrawConstants.restoreColor(gl);

      GLDrawUtils.drawGameElement(gl, x, y, 0f, WavesDisplay.WIDTH, WavesDisplay.HEIGHT, 0f, elem.RES_BG);

      GLDrawConstants.setH2TextColor(gl);
      FontDrawer.getInstance().drawTextCenterX(gl, elem.text, x, y - WavesDisplay.HEIGHT / 4, 0.5f, true);

      GLDrawConstants.restoreColorAlpha = 1;
      GLDrawConstants.restoreColor(gl);
    }
  }

  /**
   * There are two passes over the same list: icons at 0.6 alpha, then fans at 0.5 alpha on top.
   * Only entries on cooldown move the position up by 1.5 times OVERLAY_R, so they stack from 0.2
   * of the view height without gaps. Both loops must skip the same entries to stay aligned.
   */
  public static void draw(GL10 gl, SpellCooldownDisplay elem) {
    float x = SpellCooldownDisplay.OVERLAY_R * 0.9f;
    float y = 0.2f * Camera.viewHeight;

    float d = SpellCooldownDisplay.OVERLAY_R * 2;

    gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);

    int countSize = elem.spellInfoList.size();
    for (int i = 0; i < countSize; i++) {
      SpellCooldownDisplay.SpellDisplayInfo si = elem.spellInfoList.get(i);
      if (si.isOnCooldown) {
        GLDrawUtils.drawGameElement(gl, x, y, 0f, d, d, 0f, si.info.baseInfo.icon);
        y += SpellCooldownDisplay.OVERLAY_R * 1.5f;
      }
    }

    gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);

    y = 0.2f * Camera.viewHeight;
    gl.glPushMatrix();
    gl.glTranslatef(x, y, 0);
    // The fans are plain geometry, so texturing is off inside the pushed matrix, and each
    // translate moves to the next icon's spot.
    gl.glDisable(GL10.GL_TEXTURE_2D);
    for (int i = 0; i < countSize; i++) {
      SpellCooldownDisplay.SpellDisplayInfo si = elem.spellInfoList.get(i);
      if (si.isOnCooldown) {
        GLDrawUtils.drawTrianglFan(gl, si.buff, si.activeCoordsCount);
        y += SpellCooldownDisplay.OVERLAY_R * 1.5f;
        gl.glTranslatef(0, SpellCooldownDisplay.OVERLAY_R * 1.5f, 0);
      }
    }
    gl.glPopMatrix();
    gl.glEnable(GL10.GL_TEXTURE_2D);

    GLDrawConstants.restoreColor(gl);
  }
}
