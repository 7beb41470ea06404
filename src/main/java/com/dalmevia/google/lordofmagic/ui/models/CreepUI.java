/*
 * Draws creeps, liches and wisps with their health or shield bars. Buff hooks run around the model
 * draw so buffs can change GL state for it, and the bars reuse WorldUI.drawLife except while a
 * shield is up.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.WhispModel;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuff;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/** Draws UI for monsters. */
public class CreepUI {

  public static void drawCreep(GL10 gl, CreepModel elem) {

    // All before hooks run in list order, then the model is drawn, then all after hooks run in the
    // same order.
    int buffSize = elem.buffs.size();
    for (int i = 0; i < buffSize; i++) {
      CreepBuff buff = elem.buffs.get(i);
      buff.beforeCreepDraw(gl, elem);
    }

    GLDrawUtils.drawModel(gl, elem);

    for (int i = 0; i < buffSize; i++) {
      CreepBuff buff = elem.buffs.get(i);
      buff.afterCreepDraw(gl, elem);
    }

    drawMonstersHP(gl, elem);

    // draw shield
    if (elem.shieldHP > 0) {
      GLDrawUtils.drawGameElement(
          gl,
          elem.x,
          elem.y,
          0f,
          elem.width * 1.1f,
          elem.height * 1.1f,
          elem.rotation,
          elem.getShieldRes());
    }
  }

  public static void drawMonstersHP(GL10 gl, CreepModel cr) {
    // creep hp bar
    if (cr.hp < cr.maxHp || (cr.shieldHP > 0 && cr.shieldHP < Constants.SHIELD_POWER)) {
      if (cr.shieldHP > 0) {
        float y = cr.y + cr.height / 2 * 1.2f;
        gl.glColor4f(1.0f, 0.0f, 0.0f, 0.9f);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        GLDrawUtils.drawElement(gl, cr.x, y, 0.0f, cr.width / 2, cr.width / 15, 0.0f);
        gl.glColor4f(0.0f, 0.0f, 1.0f, 0.9f);
        GLDrawUtils.drawElement(
            gl, cr.x, y, 0.0f, cr.shieldHP / Constants.SHIELD_POWER * cr.width / 2.0f, cr.width / 15, 0.0f);
        GLDrawConstants.restoreColor(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);
      } else {
        WorldUI.drawLife(gl, cr, cr.hp / cr.maxHp);
      }
    }
  }

  public static void drawLich(GL10 gl, LichModel elem) {
    if (elem.isBuffEnabled) {
      elem.powerBuff.beforeCreepDraw(gl, elem);
    }
    GLDrawUtils.drawModel(gl, elem);
    // The life bar is drawn before the after hook, so the power buff's state still applies to it.
    WorldUI.drawLife(gl, elem);

    if (elem.isBuffEnabled) {
      elem.powerBuff.afterCreepDraw(gl, elem);
    }
  }

  public static void drawWhisp(GL10 gl, WhispModel elem) {
    GLDrawConstants.setColorForMagicType(gl, elem.whispType);

    GLDrawUtils.drawModel(gl, elem);

    // The colour is restored before the HP bar so the bar is not tinted by the magic type.
    GLDrawConstants.restoreColor(gl);

    drawMonstersHP(gl, elem);
  }
}
