/*
 * Draws spell visuals. The meteor's shadow is drawn at the end point before the model so the
 * meteor appears on top of it, and fire rain draws nothing here.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.physics.model.spells.FireRainSpell;
import com.dalmevia.google.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws UI for spells
 */
public class SpellsUI {
  public static void draw(GL10 gl, MeteorSpellModel elem) {
    GLDrawUtils.drawGameElement(gl, elem.endX, elem.endY, 0f, elem.sw, elem.sh, 0f, elem.resShadow);
    GLDrawUtils.drawModel(gl, elem);
  }

  public static void draw(GL10 gl, FireRainSpell elem){
  }
}
