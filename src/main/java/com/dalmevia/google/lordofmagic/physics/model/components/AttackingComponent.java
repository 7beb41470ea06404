/*
 * Runs the melee attack logic for a creep. Each update checks the target: a destroyed target is
 * dropped, movement resumes and the creep picks a new target. Once the two models overlap, the
 * creep stops and turns its attack animation toward the target instead. doAttack deals the damage
 * and resets the state, so the next overlap check can start another attack.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class AttackingComponent extends AbstractModelComponent
{
  private final static int STATE_NONE = -1;
  private final static int STATE_ATTACKING = 1;

  public int state = STATE_NONE;
  public BaseModel target;

  public AttackingComponent()
  {
    super(Constants.CMP_TYPE.ATTACKING);
  }

  public void updatePhysics(BaseModel parent)
  {
    if (target != null)
    {
      if (target.isDestroyed)
      {
        target = null;
        // The mover was stopped when the attack began, so it is released here before a new target
        // is chosen.
        parent.getMovableComponent().setStopped(false);
        ((CreepModel)parent).findNewTarget();
      }
      else if (state != STATE_ATTACKING && MathUtils.intersect(parent, target, 0.75f))
      {
        // Checking the state first stops the creep and sets the animation only once per attack,
        // not on every overlapping update.
        state = STATE_ATTACKING;
        parent.getMovableComponent().setStopped(true);
        float angle = MathUtils.calculateAngle(parent.x, parent.y, target.x, target.y);
        int attackDirection = MathUtils.getAnimAttackDirection(angle);
        ((CreepModel)parent).changeAnim(attackDirection);
      }
    }
  }

  public void onDealingDamage(BaseModel target, BaseModel parent)
  {

  }

  public void doAttack(BaseModel parent)
  {
    PhysicProcessor.postPhysics.shootHitAction(parent, target, Constants.MONSTER_HIT_DMG, -1);
    state = STATE_NONE;
  }

  public void clear()
  {
    super.clear();
    target = null;
  }
}
