/*
 * Flies a mage shot ballistically, tracking its height h separately from the ground position. Each
 * update advances x and y along angelXY by the horizontal part of speed and integrates h under
 * gravity. It also derives a screen projection shifted diagonally by h and a size factor from the
 * height. init aims at a target with a 60 degree launch and the speed the range formula needs, and
 * the flight stops once h falls below zero.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class MageShootMovable3DComponent extends MovableComponent
{
  public float angelXY, angelH;
  public float h = 0;
  public float xProection, yProection;
  public float sizeMultipl;

  protected MageShootMovable3DComponent(byte type)
  {
    super(type);
  }

  public MageShootMovable3DComponent()
  {
    this(Constants.CMP_TYPE.MOVABLE);
  }

  public void updatePhysics(BaseModel parent)
  {
    if (!isStoped && speed > 0)
    {
      // Gravity is scaled by the view height to match normalized coordinates; t is a fixed time
      // step per update.
      float hRelDec = GameConfig.deceleration / Camera.viewHeight;
      float t = 0.02f;
      double daXY = java.lang.Math.toRadians(angelXY);
      double daH = java.lang.Math.toRadians(angelH);
      double v = java.lang.Math.cos(daH) * speed;
      parent.x = (float)(parent.x + java.lang.Math.cos(daXY) * v * t);
      parent.y = (float)(parent.y + java.lang.Math.sin(daXY) * v * t);

      float prevH = h;
      v = speed * java.lang.Math.sin(daH);
      h = (float)(h + (t * v - hRelDec * t * t / 2));
      xProection = (float)(parent.x + h * java.lang.Math.cos(java.lang.Math.toRadians(45)));
      yProection = (float)(parent.y + h * java.lang.Math.sin(java.lang.Math.toRadians(45)));
      // The size factor grows with height: h 0 gives 1, h 1 gives 2, and it rises steeply as h
      // nears 2.
      sizeMultipl = 2 / (2 - h);

      float prevSpeed = speed;
      // Speed follows energy conservation: v squared changes by 2g times the height lost. The new
      // elevation keeps the horizontal component unchanged, since prevSpeed times cos of the old
      // angle equals speed times cos of the new one.
      speed = (float)(java.lang.Math.sqrt(speed * speed + 2 * hRelDec * (prevH - h)));
      angelH = (float)java.lang.Math.toDegrees(java.lang.Math.acos(prevSpeed / speed * java.lang.Math.cos(daH)));
      // acos only returns angles from 0 to 180, so a descent is marked by negating the angle.
      if (prevH > h)
        angelH = -angelH;
      if (h < 0)
      {
        speed = 0;
        isStoped = true;
      }
    }
  }

  public void init(float sx, float sy, float tx, float ty)
  {
    h = 0;
    angelXY = MathUtils.calculateAngle(sx, sy, tx, ty);
    angelH = 60;
    speed = calculateSpeed2(sx, sy, tx, ty); // speed doesn't depend on target height
    // A target at the launch point gives zero distance and zero speed, so the shot starts stopped.
    if (speed == 0)
    {
      isStoped = true;
    }
    else isStoped = false;
  }

  //launch speed of a ballistic throw at angle angelH covering the given distance
  private float calculateSpeed2(float sx, float sy, float tx, float ty)
  {
    double s = java.lang.Math.hypot(sx - tx, sy - ty);
    double g = GameConfig.deceleration / Camera.viewHeight;
    double theta = java.lang.Math.toRadians(angelH);
    // This is the range formula s equals v squared times sin(2 theta) over g, solved for v. At 60
    // degrees, 2 cos sin is about 0.866, so s = 0.5 and g = 1 give v of about 0.76.
    double v = java.lang.Math.sqrt(s * g / (2.0 * java.lang.Math.cos(theta) * java.lang.Math.sin(theta)));
    return (float)v;
  }

  public void clear()
  {
    super.clear();
    this.speed = 0;
    h = 0;
  }
}
