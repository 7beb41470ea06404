/*
 * Callback held by attacking components and their shots; canAttack filters the candidate models a
 * shooter may target.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;

public interface AttackingController
{
    public boolean canAttack(BaseModel baseModel);
    public void onAttackReached(BaseModel target);
}
