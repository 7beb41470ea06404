/*
 * Draws nothing itself; it passes the available mana, truncated to an int, to the mana effect.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;

import javax.microedition.khronos.opengles.GL10;

/**
 * Mana UI
 */
public class ManaCMUI {

  public static void draw(GL10 gl, ManaCM elem) {

    elem.eff.setMana((int) elem.availableMana);

  }
}
