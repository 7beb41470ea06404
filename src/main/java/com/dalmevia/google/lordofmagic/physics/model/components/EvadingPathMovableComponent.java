/*
 * Follows a path but dodges incoming spells. During normal movement it checks every few updates
 * whether any prepared spell in the world could hit a copy of the creep. If one could, it triples
 * its speed and runs straight left or right for a fixed time. Afterwards it restores its angle and
 * speed and asks the creep for a new target, and a later setNewPath returns it to normal movement.
 * In STATE_NONE the switch matches no case, so the creep does not move until a path is set.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;
import java.util.List;

public class EvadingPathMovableComponent extends PathMovableComponent
{
  public final static int STATE_NONE = 0;
  public final static int STATE_EVADING = 1;
  public final static int STATE_NORMAL_MOVE = 2;
  public int state = STATE_NONE;
  public boolean isDangerCheckEnabled = true;
  float prevAngle;
  float evadeCounter = 0;
  public static final int EVADE_TIME = 30;

  int dcCounter = 0;
  /**
   * dcCounter is compared before it increments, so old values 0 to 4 skip and old value 5 triggers
   * a check: one check per six normal-move updates.
   */
  int DC_DELAY = 5;

  public EvadingPathMovableComponent(BaseModel parent)
  {
    super(parent);
  }

  public void updatePhysics(BaseModel parent)
  {
    if (!isStoped && speed > 0)
    {
      switch (state)
      {
        case STATE_NORMAL_MOVE:
          super.updatePhysics(parent);
          if (isDangerCheckEnabled)
          {
            processDangerCheck();
          }
          break;
        case STATE_EVADING:
          double da = java.lang.Math.toRadians(angle);
          parent.x = (float)(parent.x + speed * java.lang.Math.cos(da));
          parent.y = (float)(parent.y + speed * java.lang.Math.sin(da) * Camera.viewRatio);
          // The counter is compared before it increments, so old values 0 to 30 keep evading and
          // old value 31 ends the evasion on the 32nd evading update.
          if ((evadeCounter ++ ) > EVADE_TIME)
          {
            evadeCounter = 0;
            restoreMove();
          }
          // Straight-line evasion ignores the path, so the position is corrected afterwards.
          WDUtils.fixPosition(parent);
          break;
      }
    }
  }

  private void processDangerCheck()
  {
    if (dcCounter ++ >= DC_DELAY)
    {
      dcCounter = 0;
      ArrayList<BaseModel> shoots = WorldModel.getInstance().shoots;
      int size = shoots.size();
      for (int i = 0; i < size; i++)
      {
        BaseModel shoot = shoots.get(i);
        if (shoot instanceof PreparedSpellModel)
        {
          // Full clones of the spell and the creep are handed to canBeShooted, so the test runs on
          // copies rather than on the live models.
          PreparedSpellModel sc = (PreparedSpellModel)shoot.getNewFullClone();
          CreepModel cm = (CreepModel)parent.getNewFullClone();

          if (MathUtils.canBeShooted(cm, sc))
          {
            doEvade(sc.x, sc.y);
            RecycledObjFactory.recycle(cm);
            RecycledObjFactory.recycle(sc);
            return;
          }
        }
      }
    }
  }

  public void setNewPath(List<SimpleSquare> path)
  {
    super.setNewPath(path);
    state = STATE_NORMAL_MOVE;
  }

  private void doEvade(float hx, float hy)
  {
    // The angle is saved and the speed tripled here; restoreMove undoes both.
    this.speed *= 3f;
    this.prevAngle = this.angle;
    //run left when the shot is to the right (unless at the left edge) or when near the right edge
    if ((hx > parent.x && parent.x > .15f) || parent.x > .85f)
      angle = 180f;
    else angle = 0f;
    state = STATE_EVADING;
    updateDirection();
  }

  private void restoreMove()
  {
    // STATE_NONE pauses movement until findNewTarget leads to a new path through setNewPath.
    state = STATE_NONE;
    this.angle = prevAngle;
    this.speed /= 3f;
    ((CreepModel)parent).findNewTarget();
  }

  private void findSafeSquare()
  {
  }

  /**
   * The copy has danger checks turned off, so a cloned creep never starts its own evasion.
   */
  public void doCopy(MovableComponent cmp)
  {
    super.doCopy(cmp);
    ((EvadingPathMovableComponent)cmp).isDangerCheckEnabled = false;
  }
}
