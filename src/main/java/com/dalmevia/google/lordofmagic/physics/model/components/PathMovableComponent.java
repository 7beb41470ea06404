/*
 * Follows a list of grid squares. Model positions are normalized and are multiplied by the view
 * width and height to compare them with the pixel coordinates of a square. setNewPath aims at the
 * first square. Each update moves straight toward the current square and, within about one step of
 * it, snaps onto it and turns toward the next. Reaching the last square ends the path, and each
 * turn updates the creep's animation direction.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PathMovableComponent extends MovableComponent
{
  public List<SimpleSquare> targets = new ArrayList<SimpleSquare>();
  public int idx = 0;
  public boolean isPathAvailable = false;
  public SimpleSquare targetSquare;
  BaseModel parent;

  public PathMovableComponent(BaseModel parent)
  {
    // No explicit super call, so the component takes the MOVABLE type from MovableComponent's
    // no-argument constructor.
    this.parent = parent;
  }

  public void setNewPath(List<SimpleSquare> path)
  {
    // Both branches mark the path unavailable, so a null or empty path halts movement and keeps
    // the previous targets.
    if (path == null || path.size() == 0)
    {
      if (GameLoader.loaded)
      {
        isPathAvailable = false;
      }
      else isPathAvailable = false;
    }
    else
    {
      targets = path;
      idx = 0;
      targetSquare = targets.get(idx);
      isPathAvailable = true;
      // Normalized position is converted to pixels so the angle is measured in the same space as
      // the squares.
      float px = parent.x * Camera.viewWidth;
      float py = parent.y * Camera.viewHeight;
      angle = MathUtils.calculateAngle(px, py, targetSquare.x, targetSquare.y);
      updateDirection();
    }
  }

  public boolean onTargetAchieved()
  {
    boolean goOn = false;
    // At the last square the path simply ends; the model is not snapped onto it.
    if (targets == null || idx == targets.size() - 1)
    {
      isPathAvailable = false;
    }
    else
    {
      // Snapping onto the reached square removes the drift gathered while approaching it before
      // the next leg starts.
      parent.x = targetSquare.x / Camera.viewWidth;
      parent.y = targetSquare.y / Camera.viewHeight;
      idx++;
      targetSquare = targets.get(idx);
      float px = parent.x * Camera.viewWidth;
      float py = parent.y * Camera.viewHeight;
      angle = MathUtils.calculateAngle(px, py, targetSquare.x, targetSquare.y);
      updateDirection();
      goOn = true;
    }
    return goOn;
  }


  public void updatePhysics(BaseModel parent)
  {
    if (!isStoped && isPathAvailable)
    {
      float px = parent.x * Camera.viewWidth;
      float py = parent.y * Camera.viewHeight;

      // The arrival radius is one step scaled to pixels, so the model cannot overshoot a square
      // between two updates.
      if (MathUtils.isInRangeCircle(px, py, speed * Camera.viewMidSize, targetSquare.x, targetSquare.y))
      {
        boolean goOn = onTargetAchieved();
        if (!goOn)
          return;
      }
      super.updatePhysics(parent);
    }
  }

  public void updateDirection()
  {
    int direction = AIProcessor.getDirection(angle);
    ((CreepModel)parent).changeAnim(direction);
  }


  public void clear()
  {
    super.clear();
    // targets becomes null; onTargetAchieved checks for null, so a cleared component ends its path
    // instead of indexing.
    this.targets = null;
    this.isPathAvailable = false;
    this.targetSquare = null;
    this.idx = 0;
  }

  protected void onResume()
  {
    super.onResume();
    // Resuming restores the walking direction animation, which AttackingComponent replaces with an
    // attack animation when it stops the creep.
    updateDirection();
  }

  public void doCopy(MovableComponent cmp)
  {
    super.doCopy(cmp);
    PathMovableComponent clone = (PathMovableComponent)cmp;
    // The clone gets its own list, so changing its path does not change this list, though both
    // lists hold the same square objects.
    clone.targets = targets == null ? null : new ArrayList<SimpleSquare>(targets);
    clone.targetSquare = targetSquare;
    clone.idx = idx;
    clone.isPathAvailable = isPathAvailable;
  }
}
