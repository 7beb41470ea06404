/*
 * Gives a model a ranged attack on creeps. Once its counter passes attackSpeed, it walks the
 * creeps in random order through RandomIterate and takes the first creep that check accepts: one
 * within range of the parent that the controller allows. It then fires a pooled slow shot at that
 * creep. parent is stored before iterating because check reads it.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.SlowShootModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class GeneralAttackingComponent extends AbstractModelComponent implements RandomIterate.Callback
{
  protected int attackCounter;
  public int attackSpeed;
  public AttackingController controller;
  BaseModel parent;
  public float range;
  public byte shootType;

  public GeneralAttackingComponent()
  {
    super(Constants.CMP_TYPE.ATTACKING);
  }

  public void updatePhysics(BaseModel parent)
  {
    // The compare uses the value before it increments, so with attackSpeed 10 the first try comes
    // on the 12th update after a reset. The counter resets only when a target is found, so a
    // shooter with none retries on every update.
    if ((attackCounter++) > attackSpeed)
    {
      this.parent = parent;
      //find new target
      ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
      int result = RandomIterate.iterate(creeps, this);
      if (result != -1)
      {
        CreepModel target = creeps.get(result);
        attackCounter = 0;
        doFire(target, parent);
      }
    }
  }

  protected void doFire(BaseModel target, BaseModel source)
  {
    // shootType selects which pooled object RecycledObjFactory returns; the cast requires it to be
    // a SlowShootModel.
    SlowShootModel shoot = (SlowShootModel)RecycledObjFactory.get(shootType);
    shoot.x = source.x;
    shoot.y = source.y;
    shoot.setTarget((CreepModel)target);
    shoot.controller = controller;
    PhysicProcessor.postPhysics.addShoot(shoot);
  }

  public boolean check(ArrayList<?> models, int idx)
  {
    BaseModel t = (BaseModel)models.get(idx);
    // Range is checked before the controller, so the controller only sees creeps that are already
    // in range.
    return MathUtils.isInRangeCircle(parent.x, parent.y, range, t.x, t.y, 1) && controller.canAttack(t);
  }
}
