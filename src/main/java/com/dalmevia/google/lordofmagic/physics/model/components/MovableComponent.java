/*
 * Moves a model in a straight line. Each update, unless the model is stopped or its speed is not
 * positive, it advances the parent speed units along angle, with the vertical step scaled by
 * Camera.viewRatio. setStopped runs the suspend or resume hooks before storing the flag, and
 * doCopy copies angle, speed and stop state into another component.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.ui.Camera;

public class MovableComponent extends AbstractModelComponent
{
  public float speed;//move distance per update
  public float angle;//angle for rotation and further move

  protected boolean isStoped = false;


  protected MovableComponent(byte type)
  {
    super(type);
  }

  public MovableComponent()
  {
    this(Constants.CMP_TYPE.MOVABLE);
  }

  public void updatePhysics(BaseModel parent)
  {
    doBaseMove(parent);
  }


  public void doBaseMove(BaseModel parent)
  {
    if (!isStoped && speed > 0)
    {
      double da = java.lang.Math.toRadians(angle);
      parent.x = (float)(parent.x + speed * java.lang.Math.cos(da));
      // For example, angle 90 and speed 0.01 leave x unchanged and add 0.01 times viewRatio to y.
      parent.y = (float)(parent.y + speed * java.lang.Math.sin(da) * Camera.viewRatio);
    }
  }


  public void clear()
  {
    super.clear();
    isStoped = false;
    speed = 0;
  }


  public void setStopped(boolean stopped)
  {
    // The hooks run before the flag changes, so onSuspend and onResume still see the previous
    // value of isStoped.
    if (stopped)
      onSuspend();
    else onResume();
    this.isStoped = stopped;
  }

  protected void onSuspend()
  {
  }

  protected void onResume()
  {
  }

  public boolean isStopped()
  {
    return isStoped;
  }

  public void doCopy(MovableComponent cmp)
  {
    cmp.angle = angle;
    cmp.speed = speed;
    cmp.isStoped = isStoped;
  }
}
