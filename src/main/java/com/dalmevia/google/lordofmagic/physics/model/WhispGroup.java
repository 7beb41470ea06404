/*
 * Keeps several whisps circling the group's own wandering position and, after a countdown, pulls
 * them into its centre to merge. addWhisp strips a whisp's own movement and marks it GROUPED. From
 * then on, updateWhispsPosition places each whisp on a ring every update, advancing the ring angle
 * and dropping inactive whisps. The group's state goes from COUNTDOWN to MOVING_TO_JOIN while the
 * ring radius shrinks. It then becomes JOINING when doJoin swaps the group and its whisps for one
 * WhispGroupJoiningModel, and restoreAfterJoin returns it to COUNTDOWN. If fewer than three whisps
 * remain after an update, freeWhisps gives each whisp back its own movement and state.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.WhispGroupJoiningModel;
import com.dalmevia.google.lordofmagic.physics.model.components.RandomMovableComponent;
import com.dalmevia.google.lordofmagic.ui.Camera;

import java.util.ArrayList;

/**
 * Responsible for:
 * 1) Moving whisps to join together
 */
public class WhispGroup extends CreepModel
{
    public ArrayList<WhispModel> whisps = new ArrayList<WhispModel>();
    /**
     * Number of updates the ring takes to shrink before doJoin; being a float, it makes
     * joinCounter / JOIN_TIME a float division.
     */
    public static final float JOIN_TIME = 30;
    public static final float ROTATE_SPEED = 2; // degrees per update
    /**
     * counter times the COUNTDOWN phase and joinCounter times the shrinking phase; both are zeroed
     * whenever the state changes.
     */
    public int counter, joinCounter;
    public float angle = 0;
    public WhispModel.WhispState state = WhispModel.WhispState.COUNTDOWN;
    public static final float RADIUS_MULTIPL = 4 * GameConfig.msm;
    public static final float BASE_R = 20 * GameConfig.msm;

    public WhispGroup(boolean isClone)
    {
        super(Constants.ELEMENT_TYPE.WHISP_GROUP, isClone);
        isActive = false; // will activate later with units
        animPlayType = -1;
    }

    public void addWhisp(WhispModel m)
    {
        whisps.add(m);
        // Clearing the components stops the whisp moving on its own, so only the ring placement
        // moves it; freeWhisps recreates them.
        m.components.clear();
        // WhispModel.findWhisp only matches READY_TO_JOIN, so a grouped whisp is never picked for
        // a three-whisp join.
        m.whispState = WhispModel.WhispState.GROUPED;
    }

    @Override
    public void onAddedOnScreen()
    {
        super.onAddedOnScreen();
        // addWhisp only records whisps, so they are handed to postPhysics here, when the group
        // appears.
        final int size = whisps.size();
        for (int i = 0; i < size; i++)
        {
            WhispModel m = whisps.get(i);
            PhysicProcessor.postPhysics.addCreep(m);
        }
    }

    @Override
    public void updatePhysics()
    {
        super.updatePhysics();
        // Positions are updated before the size check, so whisps dropped as inactive during this
        // update already count against the three-whisp minimum.
        updateWhispsPosition();

        if (whisps.size() < 3) // too few whisps left, release them
            freeWhisps();
        else
        {
            if (state == WhispModel.WhispState.COUNTDOWN) // COUNTDOWN
            {
                // The post-increment compares the old value, so the switch happens on the 251st
                // COUNTDOWN update, when counter goes from 250 to 251.
                if (counter++ >= WhispModel.MAX_DELAY)
                {
                    state = WhispModel.WhispState.MOVING_TO_JOIN;
                    counter = 0;
                    joinCounter = 0;
                }
            }
        }
    }

    public void updateWhispsPosition()
    {
        angle += ROTATE_SPEED;
        if (angle > 360)
            angle -= 360;
        int size = whisps.size();
        float wa = angle;
        // Both operands are ints, so the spacing is a whole number of degrees: 4 whisps give 90,
        // and 7 give 51.
        final float adiff = 360 / size;
        // The radius grows by RADIUS_MULTIPL for each whisp past three: 3 whisps give BASE_R, and
        // 5 give BASE_R + 2 * RADIUS_MULTIPL.
        float r = BASE_R + RADIUS_MULTIPL * (size - 3);
        if (state == WhispModel.WhispState.MOVING_TO_JOIN)
        {
            joinCounter++;
            if (joinCounter >= JOIN_TIME)
            {
                doJoin();
                return;
            }
            // The radius shrinks linearly: at joinCounter 15 it is half, and doJoin fires at 30
            // before the ring is drawn at zero.
            r *= 1 - joinCounter / JOIN_TIME;
        }
        for (int i = 0; i < size; i++)
        {
            WhispModel m = whisps.get(i);
            // Only placed whisps advance wa, while the spacing still uses the size counted before
            // any removal in this pass.
            if (m.isActive)
            {
                updateWhispPosition(m, wa, r);
                wa += adiff;
            }
            else
            {
                // drop whisps that are no longer active
                i--;
                // Stepping i and size back keeps the loop on the element that shifted into the
                // removed slot.
                size--;
                whisps.remove(m);
            }
        }
    }

    private void doJoin()
    {
        // Neither branch in updatePhysics or updateWhispsPosition matches JOINING, so both the
        // countdown and the shrink stop.
        state = WhispModel.WhispState.JOINING;

        final int size = whisps.size();
        for (int i = 0; i < size; i++)
        {
            WhispModel m = whisps.get(i);
            m.removeBuffs();
            PhysicProcessor.postPhysics.removeCreep(m);
        }
        removeBuffs();
        // The group and all its whisps leave postPhysics together, and are replaced by one joining
        // model at the group's position that keeps a reference to this group.
        PhysicProcessor.postPhysics.removeCreep(this);

        WhispGroupJoiningModel joinModel = new WhispGroupJoiningModel(false, this);
        joinModel.x = x;
        joinModel.y = y;
        PhysicProcessor.postPhysics.addCreep(joinModel);
    }

    public void restoreAfterJoin()
    {
        counter = 0;
        joinCounter = 0;
        state = WhispModel.WhispState.COUNTDOWN;

        final int size = whisps.size();
        for (int i = 0; i < size; i++)
        {
            WhispModel m = whisps.get(i);
            // Whisps that went inactive during the join are not put back, though they stay in the
            // list until the next position update removes them.
            if (m.isActive)
                PhysicProcessor.postPhysics.addCreep(m);
        }
        PhysicProcessor.postPhysics.addCreep(this);
    }

    public void freeWhisps()
    {
        removeBuffs();
        // Only the group is removed here; the whisps are not, so they carry on as separate creeps.
        PhysicProcessor.postPhysics.removeCreep(this);

        final int size = whisps.size();
        for (int i = 0; i < size; i++)
        {
            WhispModel m = whisps.get(i);
            m.removeBuffs();
            // createComponents restores the movement cleared by addWhisp, and resetAllState
            // returns the whisp to COUNTDOWN with no join partners.
            m.createComponents();
            m.resetAllState();
        }
    }

    private void updateWhispPosition(WhispModel m, float wa, float r)
    {
        // Working in pixels keeps the ring circular whatever the view's proportions; the result is
        // divided back into view-relative coordinates.
        final float fxc = this.x * Camera.viewWidth;
        final float fyc = this.y * Camera.viewHeight;
        final double radA = Math.toRadians(wa);

        final float fx = (float) (fxc + r * Math.cos(radA));
        final float fy = (float) (fyc + r * Math.sin(radA));

        m.x = fx / Camera.viewWidth;
        m.y = fy / Camera.viewHeight;
    }

    @Override
    protected void createComponents()
    {
        // The group wanders on a random path, and its whisps follow it through the ring placement.
        RandomMovableComponent cmp = new RandomMovableComponent(this);
        cmp.mode = RandomMovableComponent.RandomPathMode.FULL_X_MID_Y;
        components.add(cmp);
        getMovableComponent().speed = 0.0018000001f;
    }

    @Override
    protected WhispGroup createClone()
    {
        return new WhispGroup(true);
    }
}
