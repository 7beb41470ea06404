/*
 * Draws the world frame and the life bars shared by the other model UIs. draw fixes the
 * back-to-front layering: pre-effects, background, ground effects, the model draw list, other
 * effects, then the overlay, so moving a call changes what covers what.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.PortalModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.Lifeable;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class draws models for World UI. It is Model View pattern.
 */
public class WorldUI {


  public static void draw(GL10 gl, WorldModel elem) {

    EffectsProcessor.drawPreEffects(gl);

    Drawer.draw(gl, elem.bgModel);

    EffectsProcessor.drawGroundEffects(gl);

    Drawer.draw(gl, elem.drawList);

    EffectsProcessor.drawOtherEffects(gl);

    EffectsProcessor.drawOverlay(gl);
  }


  public static void drawHouse(GL10 gl, TargetHouseModel elem) {
    GLDrawUtils.drawModel(gl, elem);
    if (elem.light != null) {
      GLDrawUtils.drawModel(gl, elem.light);
    }

    if (elem.isShieldApplied) {
      GLDrawUtils.drawModel(gl, elem.shield);
    }
  }

  /**
   * The Lifeable must also be a BaseModel, or the cast throws ClassCastException.
   */
  public static void drawLife(GL10 gl, Lifeable lifeable) {
    drawLife(gl, (BaseModel) lifeable, lifeable.getLifePercent());
  }

  /**
   * The bar is shown only below full life. The red background is width/2 and the green fill is
   * width*life/2, so at life 0.25 the green is a quarter of the red. Portals on levels where
   * isAsia holds get the bar lowered by a fifth of their height.
   */
  public static void drawLife(GL10 gl, BaseModel cr, float life) {
    if (life < 1.0f) {
      float y = cr.y + cr.height / 2 + 0.01f;
      if (GameLoader.currentLevel.isAsia() && cr instanceof PortalModel) {
        y += -1 * cr.height / 5;
      }
      gl.glColor4f(0.8f, 0.0f, 0.0f, 0.8f);
      gl.glDisable(GL10.GL_TEXTURE_2D);
      GLDrawUtils.drawElement(gl, cr.x, y, 0.0f, cr.width / 2, cr.width / 15, 0.0f);
      gl.glColor4f(0.0f, 1.0f, 0.0f, 0.8f);
      GLDrawUtils.drawElement(gl, cr.x, y, 0.0f, cr.width * life / 2, cr.width / 15, 0.0f);
      GLDrawConstants.restoreColor(gl);
      gl.glEnable(GL10.GL_TEXTURE_2D);
    }
  }
}
