/*
 * Splits the lich attack into choosing a target and firing at it. While the lich waits for its
 * attack delay and its previous shot is no longer active, updatePhysics picks a random creep in
 * range, or else an active portal. It then starts the attack animation and waits. attack fires a
 * fresh shot at the chosen target and puts the lich back to waiting for its delay.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.LichShootModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.utils.RandomIterate;

import java.util.ArrayList;

public class LichAttackingComponent extends GeneralAttackingComponent
{
  static final long serialVersionUID = -3873069197423448965L;

  public static final transient int STATE_WAITING_FOR_ATTACK = 1;
  public static final transient int STATE_WAITING_ATTACK_DELAY = 2;

  /**
   * Starts ready to search, so the first update looks for a target.
   */
  private transient int state = STATE_WAITING_ATTACK_DELAY;

  private transient LichShootModel currentShoot;
  public transient BaseModel attackTarget;


  public void updatePhysics(BaseModel parent)
  {
    // State 0 is what a deserialized component holds, because transient fields are not restored;
    // it is treated like the ready state so the lich resumes searching.
    if (state == 0 ||
      (state == STATE_WAITING_ATTACK_DELAY && (currentShoot == null || !currentShoot.isActive)) )
    {
      this.parent = parent;

      ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
      // check stays the callback here and dispatches on element type, so one iteration helper
      // serves both the creep list and the portal list.
      int result = RandomIterate.iterate(creeps, this);
      if (result != -1)
      {
        attackTarget = creeps.get(result);
        state = STATE_WAITING_FOR_ATTACK;
        ((LichModel)parent).playAttackAnim(attackTarget);
      }
      else
      {
        // Portals are tried only when no creep passed the check.
        ArrayList<PossiblePortalPosition> list = WorldModel.getInstance().possiblePortals;
        int portalResult = RandomIterate.iterate(list, this);
        if (portalResult != -1)
        {
          attackTarget = list.get(portalResult).portal;
          state = STATE_WAITING_FOR_ATTACK;
          ((LichModel)parent).playAttackAnim(attackTarget);
        }
      }
    }
  }

  public void attack(BaseModel parent)
  {
    if (attackTarget != null)
      doFire(attackTarget, parent);
    else
      currentShoot = null;
    // Either way the next search waits until currentShoot, if any, is no longer active.
    state = STATE_WAITING_ATTACK_DELAY;
  }

  protected void doFire(BaseModel target, BaseModel source)
  {
    // The shot is created new rather than taken from the pool, with damage taken from the lich. It
    // is kept in currentShoot so that updatePhysics can wait for it to finish.
    currentShoot = new LichShootModel(false, ((LichModel)source).getShootDmg());
    currentShoot.x = source.x;
    currentShoot.y = source.y;
    currentShoot.setTarget(target);
    currentShoot.controller = controller;
    PhysicProcessor.postPhysics.addShoot(currentShoot);
  }

  public boolean check(ArrayList<?> models, int idx)
  {
    boolean check;
    Object object = models.get(idx);
    if (object instanceof CreepModel)
      check = super.check(models, idx);
    else if (object instanceof PossiblePortalPosition)
      check = ((PossiblePortalPosition)object).hasPortal && ((PossiblePortalPosition)object).portal.isActive;
    else throw new RuntimeException("Unexpected logic");
    return check;
  }
}
