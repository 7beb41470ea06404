/*
 * Flies a model ballistically using the model's own z as its height. Each update moves x and y
 * along angelXY, integrates z under gravity and conserves energy to update speed and elevation.
 * Flight stops once z falls below zero. Gravity and the vertical aspect scaling can each be
 * switched off, and init launches at 60 degrees with the speed needed to reach the target point.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.MageShootModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class Movable3DComponent extends MovableComponent
{
  public float angelXY, angelH;
  public boolean enableG = true;
  public boolean enableVR = true;

  protected Movable3DComponent(byte type)
  {
    super(type);
  }

  public Movable3DComponent()
  {
    this(Constants.CMP_TYPE.MOVABLE);
  }


  public void updatePhysics(BaseModel parent)
  {
    if (!isStoped && speed > 0)
    {
      // Gravity is divided by a fixed 840 rather than by the view height; disabling it leaves
      // speed and elevation constant, so the model flies in a straight line.
      float hRelDec = GameConfig.deceleration / 840.0f;
      if (!enableG)
        hRelDec = 0;
      float t = 0.02f;
      double daXY = java.lang.Math.toRadians(angelXY);
      double daH = java.lang.Math.toRadians(angelH);
      double v = java.lang.Math.cos(daH) * speed;
      parent.x = (float)(parent.x + java.lang.Math.cos(daXY) * v * t);

      // With viewRatio the ground step matches MovableComponent's aspect scaling; without it, y
      // advances in unscaled units.
      if (enableVR)
      {
        parent.y = (float)(parent.y + java.lang.Math.sin(daXY) * v * t * Camera.viewRatio);
      }
      else
      {
        parent.y = (float)(parent.y + java.lang.Math.sin(daXY) * v * t);
      }

      float prevH = parent.z;
      v = speed * java.lang.Math.sin(daH);
      parent.z = (float)(parent.z + (t * v - hRelDec * t * t / 2));

      float prevSpeed = speed;
      // With gravity on, a rise of z lowers speed and a fall raises it. The horizontal speed
      // component is kept, and the sign of angelH shows whether the model is descending.
      speed = (float)(java.lang.Math.sqrt(speed * speed + 2 * hRelDec * (prevH - parent.z)));
      angelH = (float)java.lang.Math.toDegrees(java.lang.Math.acos(prevSpeed / speed * java.lang.Math.cos(daH)));
      if (prevH > parent.z)
        angelH = -angelH;
      if (parent.z < 0)
      {
        speed = 0;
        isStoped = true;
      }
    }
  }

  public void init(MageShootModel shoot, float tx, float ty)
  {
    angelXY = MathUtils.calculateAngle(shoot.x, shoot.y, tx, ty);
    angelH = 60;
    speed = calculateSpeed2(shoot.x, shoot.y, tx, ty);
    // isStoped is only ever set here, never cleared; clear resets it to false between uses.
    if (speed == 0)
    {
      isStoped = true;
    }
  }

  //launch speed of a ballistic throw at angle angelH covering the given distance
  private float calculateSpeed2(float sx, float sy, float tx, float ty)
  {
    double s = java.lang.Math.hypot(sx - tx, sy - ty);
    double g = GameConfig.deceleration / 840.0f;
    double theta = java.lang.Math.toRadians(angelH);
    // Range formula solved for launch speed: at theta 60, distance 0.5 and g 1 give a speed of
    // about 0.76.
    double v = java.lang.Math.sqrt(s * g / (2.0 * java.lang.Math.cos(theta) * java.lang.Math.sin(theta)));
    return (float)v;
  }

  public void clear()
  {
    super.clear();
    isStoped = false;
    speed = 0;
  }
}
