/*
 * Draws nothing itself; it copies the left and right orb counts into the two orb effects, which do
 * the display.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.physics.controls.OrbFieldCM;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orbs UI
 */
public class OrbFieldCMUI {

  public static void draw(GL10 gl, OrbFieldCM elem){

    elem.effOrbLeft.visibleOrbs = elem.leftOrbsCount;
    elem.effOrbRight.visibleOrbs = elem.rightOrbsCount;
  }

}
