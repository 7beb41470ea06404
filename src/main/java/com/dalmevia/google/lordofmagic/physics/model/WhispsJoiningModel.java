/*
 * Stands in for three merging whisps, holding them in m1, m2 and m3 while it stays in place and
 * fills its health. It starts at 30% of a level-dependent maximum and gains maxHp / JOIN_TIME each
 * update. When full, it breaks the join, puts the still-active whisps back into postPhysics and
 * fires a shot at a random target house. WhispModel also calls breakJoin when one of the three
 * goes inactive before merging.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

/**
 * Responsible for:
 * 1) Accumulate health
 * 2) break join
 * 3) shoot at a target house
 */
public class WhispsJoiningModel extends CreepModel
{
    /**
     * Updates needed to fill hp from zero; starting at 30%, the shot comes after about 280 updates
     * (0.7 * 400).
     */
    public static final int JOIN_TIME = 400;
    public WhispModel m1, m2, m3;

    protected WhispsJoiningModel(boolean isClone, WhispModel m1, WhispModel m2, WhispModel m3)
    {
        super(Constants.ELEMENT_TYPE.WHISP_JOINING, isClone);
        this.m1 = m1;
        this.m2 = m2;
        this.m3 = m3;
        if (!isClone)
        {
            setResource(R.drawable.whisp_joining);
            height *= 1.5f;
            width *= 1.5f;

            if (GameLoader.currentLevel.isHuman())
                maxHp = Constants.H_JOINING_WHISP_HP;
            else if (GameLoader.currentLevel.isAsia())
                maxHp = Constants.A_JOINING_WHISP_HP;
            else if (GameLoader.currentLevel.isVolcano())
                maxHp = Constants.V_JOINING_WHISP_HP;
            else
                throw new RuntimeException("Unexpected logic");

            // With a maxHp of 100, for example, the model begins at 30.
            hp = maxHp * 0.3f;
        }
    }

    public boolean isAlive()
    {
        // Turns false as soon as any of the three whisps is inactive.
        return m1.isActive && m2.isActive && m3.isActive;
    }

    @Override
    public void updatePhysics()
    {
        super.updatePhysics();

        hp += maxHp * 1 / JOIN_TIME;

        if (hp >= maxHp)
        {
            // breakJoin removes this model and resets the whisps to COUNTDOWN but does not put
            // them back, hence the adds below.
            breakJoin();
            // re-put simple whisps
            if (m1.isActive)
                PhysicProcessor.postPhysics.addCreep(m1);
            if (m2.isActive)
                PhysicProcessor.postPhysics.addCreep(m2);
            if (m3.isActive)
                PhysicProcessor.postPhysics.addCreep(m3);

            EffectsProcessor.addBloomEffect(this.x, this.y, 2.0f, 2);

            ArrayList<TargetHouseModel> targets = WorldModel.getInstance().targetHouses;
            // nextInt throws for a bound of zero, so at least one target house must exist when the
            // join completes.
            BaseModel target = targets.get(MathUtils.random.nextInt(targets.size()));

            TargetShootModel shoot = new TargetShootModel(false, R.drawable.whisp_shoot, R.drawable.whisp_expl, target, x, y);
            shoot.height *= 1.5f;
            shoot.width *= 0.75f;
            PhysicProcessor.postPhysics.addShoot(shoot);
        }
    }

    @Override
    protected void createComponents()
    {
        // no movement components, stays in place while joining
    }

    @Override
    protected WhispsJoiningModel createClone()
    {
        // Clones get null whisps here, which is why renewTexture checks each one.
        return new WhispsJoiningModel(true, null, null, null);
    }

    public void breakJoin()
    {
        m1.resetAllState();
        m2.resetAllState();
        m3.resetAllState();

        removeBuffs();
        PhysicProcessor.postPhysics.removeCreep(this);
    }

    @Override
    public void renewTexture()
    {
        // Renews the held whisps as well, skipping any that are null, as in a clone.
        super.renewTexture();
        if (m1 != null)
            m1.renewTexture();
        if (m2 != null)
            m2.renewTexture();
        if (m3 != null)
            m3.renewTexture();
    }
}
