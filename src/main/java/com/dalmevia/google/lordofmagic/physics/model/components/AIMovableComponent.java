/*
 * Moves a model along a path that is computed asynchronously toward a target house. setNewTarget
 * asks the AI processor for a path, and pathCalculated only stores the result and raises a flag.
 * The next updatePhysics then installs the path before moving, so the path is swapped in during
 * the physics update rather than inside the callback.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.ai.AIPathCallback;
import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;

import java.util.List;

public class AIMovableComponent extends PathMovableComponent implements AIPathCallback
{
  private List<SimpleSquare> newPath;
  private boolean setNewPath = false;

  public AIMovableComponent(BaseModel parent)
  {
    super(parent);
  }

  public void setNewTarget(TargetHouseModel houseModel)
  {
    // Clearing the flag halts path movement until the requested path arrives; the coordinate array
    // is recycled once its values are passed on.
    isPathAvailable = false;
    float [] t = houseModel.getCalculatedRS();
    AIProcessor.instance.calculatePathAsync(this, parent.x, parent.y, t[0], t[1], false, false, true);
    SizeConfig.recycle(t);
  }

  public void updatePhysics(BaseModel parent)
  {
    if (setNewPath)
    {
      setNewPath(newPath);
      newPath = null;
      setNewPath = false;
    }
    super.updatePhysics(parent);
  }

  public void pathCalculated(List<SimpleSquare> path)
  {
    this.newPath = path;
    this.setNewPath = true;
  }

}
