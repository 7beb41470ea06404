/*
 * Draws a mage shot as its model plus a second sprite placed at fractions of the view, so
 * xProection 0.5 sits at half the view width, and sized by sizeMult.
 */
package com.dalmevia.google.lordofmagic.ui.models;

import com.dalmevia.google.lordofmagic.physics.model.MageShootModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;

import javax.microedition.khronos.opengles.GL10;

/** UI of Mage Shots */
public class MageShootUI {

  public static void draw(GL10 gl, MageShootModel elem) {
    GLDrawUtils.drawModel(gl, elem);

    float x = elem.xProection * Camera.viewWidth;
    float y = elem.yProection * Camera.viewHeight;
    float width = elem.width * elem.sizeMult;
    float height = elem.height * elem.sizeMult;
    GLDrawUtils.drawGameElement(gl, x, y, 0f, width, height, elem.rotation, elem.shootRes);
  }
}
