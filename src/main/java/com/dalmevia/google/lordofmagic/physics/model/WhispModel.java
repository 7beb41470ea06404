/*
 * Runs one whisp's life cycle as a small state machine driven by updatePhysics. After a countdown
 * the whisp becomes READY_TO_JOIN. A FIRE whisp in that state then searches the world's creeps for
 * a ready ICE whisp and a ready DEATH whisp. If both exist, it becomes host and sends all three
 * towards a shared target. When the host sees both partners close, it swaps the three whisps in
 * postPhysics for one shared WhispsJoiningModel and marks them JOINING; if any of the three goes
 * inactive first, the join is broken and all three restart the countdown. A whisp also takes
 * reduced damage of its own school.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.components.PathMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.RandomMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.WhispMovableComponent;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

/**
 * Responsible for:
 * 1) Moving whisp
 * 2) Joining three whisps into one
 */

public class WhispModel extends CreepModel
{
    /**
     * Number of updates a countdown lasts; WhispGroup reuses it for its own countdown.
     */
    public static final int MAX_DELAY = 250;
    public WhispState whispState;
    public boolean isHost = false;
    public WhispsJoiningModel joiningModel;
    /**
     * The whisp's magic school; joins match it against FIRE, ICE and DEATH, and onDamage compares
     * it with the damage type.
     */
    public int whispType;
    public int counter;

    public WhispModel(boolean isClone, int type)
    {
        super(Constants.ELEMENT_TYPE.WHISP, isClone);
        // Clones skip this setup, and their whispType arrives through doCopy.
        if (!isClone)
        {
            setResource(R.drawable.whisp);
            whispType = type;

            // Health depends on the current level's theme, and a level that is none of the three
            // themes throws.
            if (GameLoader.currentLevel.isHuman())
            {
                hp = Constants.H_WHISP_HP;
                maxHp = Constants.H_WHISP_HP;
            }
            else if (GameLoader.currentLevel.isAsia())
            {
                hp = Constants.A_WHISP_HP;
                maxHp = Constants.A_WHISP_HP;
            }
            else if (GameLoader.currentLevel.isVolcano())
            {
                hp = Constants.V_WHISP_HP;
                maxHp = Constants.V_WHISP_HP;
            }
            else
                throw new RuntimeException("Unexpected logic");

            whispState = WhispState.COUNTDOWN;
        }
    }

    @Override
    public void updatePhysics()
    {
        super.updatePhysics();

        if (whispState == WhispState.COUNTDOWN)
        {
            // The post-increment means the state changes on the 251st update, when the old counter
            // value is 250.
            if (counter++ >= MAX_DELAY)
            {
                whispState = WhispState.READY_TO_JOIN;
                counter = 0;
            }
        }
        if (whispState == WhispState.READY_TO_JOIN)
        {
            // Only FIRE whisps start a join, so ICE and DEATH whisps stay READY_TO_JOIN until a
            // FIRE whisp picks them.
            if (whispType == Constants.MAGIC_SCHOOLS.FIRE) // default type for join
            {
                WhispModel m2 = findWhisp(Constants.MAGIC_SCHOOLS.ICE);
                WhispModel m3 = findWhisp(Constants.MAGIC_SCHOOLS.DEATH);

                // If either partner is missing, the whisp stays ready and searches again on the
                // next update.
                if (m2 != null && m3 != null)
                    moveToJoin(m2, m3);
            }
        }
        if (whispState == WhispState.MOVING_TO_JOIN)
        {
            // Only the host runs this check, with a radius of 5 divided by viewMidSize, and both
            // partners must be within it at once.
            if (isHost && MathUtils.isInRangeCircle(this.x, this.y, 5f / Camera.viewMidSize, joiningModel.m2.x, joiningModel.m2.y) && MathUtils.isInRangeCircle(this.x, this.y, 5f / Camera.viewMidSize, joiningModel.m3.x, joiningModel.m3.y))
            {
                // free other whisps from PostPhysics, put one joining whisp instead
                removeBuffs();
                PhysicProcessor.postPhysics.removeCreep(this);

                joiningModel.m2.removeBuffs();
                PhysicProcessor.postPhysics.removeCreep(joiningModel.m2);

                joiningModel.m3.removeBuffs();
                PhysicProcessor.postPhysics.removeCreep(joiningModel.m3);
                // The joining model enters postPhysics only now; until this point it exists only
                // as the reference shared by the three whisps.
                PhysicProcessor.postPhysics.addCreep(joiningModel);

                whispState = WhispState.JOINING;
                joiningModel.m2.whispState = WhispState.JOINING;
                joiningModel.m3.whispState = WhispState.JOINING;
            }
            // This runs for every whisp in the join, host or not, even on the update that just set
            // JOINING; isAlive turns false once any of the three is inactive.
            if (!joiningModel.isAlive()) // something wrong, create loaded whisp back
                joiningModel.breakJoin();
        }
    }

    /**
     * Clears the join links and restarts the countdown from zero; WhispsJoiningModel.breakJoin and
     * WhispGroup.freeWhisps both rely on it.
     */
    public void resetAllState()
    {
        isHost = false;
        joiningModel = null;
        whispState = WhispState.COUNTDOWN;
        counter = 0;
    }

    private void moveToJoin(WhispModel m2, WhispModel m3)
    {
        // setup joining position
        final float maxY = Math.max(Math.max(this.y, m2.y), m3.y);
        final float minY = Math.min(Math.min(this.y, m2.y), m3.y);
        // The target is the centre of the three whisps' bounding box, not their average: x values
        // 0.2, 0.3 and 0.8 give tx = 0.5.
        final float ty = (maxY + minY) / 2;

        final float maxX = Math.max(Math.max(this.x, m2.x), m3.x);
        final float minX = Math.min(Math.min(this.x, m2.x), m3.x);
        final float tx = (maxX + minX) / 2;

        // setup target points
        ((WhispMovableComponent) getMovableComponent()).setTargetPoint(tx, ty);
        ((WhispMovableComponent) m2.getMovableComponent()).setTargetPoint(tx, ty);
        ((WhispMovableComponent) m3.getMovableComponent()).setTargetPoint(tx, ty);

        // apply state
        m2.whispState = m3.whispState = whispState = WhispState.MOVING_TO_JOIN;

        // prevent teleport
        ((PathMovableComponent) getMovableComponent()).isPathAvailable = false;
        ((PathMovableComponent) m2.getMovableComponent()).isPathAvailable = false;
        ((PathMovableComponent) m3.getMovableComponent()).isPathAvailable = false;

        // prepare draw elements
        joiningModel = new WhispsJoiningModel(false, this, m2, m3);
        // All three share one joining model, so any of them can detect through isAlive that the
        // join has failed.
        m2.joiningModel = m3.joiningModel = joiningModel;
        joiningModel.x = tx;
        joiningModel.y = ty;

        // Marking only this whisp as host means a single whisp runs the proximity check and the
        // merge.
        isHost = true;
    }

    /**
     * Scans the world's creeps in list order and returns the first match. Only READY_TO_JOIN
     * whisps qualify, so grouped, moving or joining whisps are skipped.
     */
    private WhispModel findWhisp(int lookuptype)
    {
        ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
        final int size = creeps.size();
        for (int i = 0; i < size; i++)
        {
            CreepModel m = creeps.get(i);
            if (m.type == Constants.ELEMENT_TYPE.WHISP && ((WhispModel) m).whispType == lookuptype && ((WhispModel) m).whispState == WhispState.READY_TO_JOIN)
                return (WhispModel) m;
        }
        return null;
    }

    @Override
    protected void doCopy(ClonableElement cloneElem)
    {
        super.doCopy(cloneElem);
        WhispModel clone = (WhispModel) cloneElem;
        // createClone leaves whispType at -1, so the school has to be copied here.
        clone.whispType = whispType;
    }

    @Override
    protected void createComponents()
    {
        // The casts in moveToJoin depend on this component being the whisp's movable component.
        WhispMovableComponent mc = new WhispMovableComponent(this);
        mc.mode = RandomMovableComponent.RandomPathMode.FULL_X_MID_Y;
        components.add(mc);
        getMovableComponent().speed = 0.0018000001f;
    }

    @Override
    protected WhispModel createClone()
    {
        return new WhispModel(true, -1);
    }

    @Override
    public void onDamage(float dmg, int dmgType, BaseModel dealer)
    {
        // whisp takes 25% of damage of its own type
        if (whispType == dmgType)
            dmg *= 0.25f;

        // For example, 40 fire damage to a FIRE whisp reaches the base handler as 10.
        super.onDamage(dmg, dmgType, dealer);
    }

    public enum WhispState
    {
        /**
         * GROUPED marks a whisp held by a WhispGroup, which also uses COUNTDOWN, MOVING_TO_JOIN
         * and JOINING for its own state.
         */
        COUNTDOWN, READY_TO_JOIN, MOVING_TO_JOIN, JOINING, GROUPED
    }
}
