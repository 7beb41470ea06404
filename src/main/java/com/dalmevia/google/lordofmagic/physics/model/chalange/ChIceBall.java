/*
 * A flying ice ball that slows down a little each frame and, while visible, removes every shot it
 * overlaps, with a hit effect at the midpoint for prepared spells. It stays hidden and still until
 * startMove aims it at (tx, ty). stopMove hides it again, and collision is skipped while it is
 * hidden.
 */
package com.dalmevia.google.lordofmagic.physics.model.chalange;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class ChIceBall extends AnimatedModel {
    /**
     * Target point in view fractions, read only by startMove; it must be set before that call.
     */
    public float tx, ty;

    public ChIceBall(boolean isClone) {
        super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
        if (!isClone) {
            setResource(R.drawable.ch_i_ice_ball);
            components.add(new MovableComponent());
        }
    }

    @Override
    protected ChIceBall createClone() {
        return new ChIceBall(true);
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        // Speed decays by 1% per frame. Starting from the 0.02 set in startMove, it is about
        // 0.0073 after 100 frames (0.02 × 0.99^100).
        getMovableComponent().speed *= 0.99f;

        if (isVisible) {
            ArrayList<BaseModel> shoots = WorldModel.getInstance().shoots;
            // The loop does not stop at the first hit, so several overlapping shots can be removed
            // in one frame. Any overlapping shot is removed, but only a PreparedSpellModel gets a
            // hit effect.
            for (int i = 0; i < shoots.size(); i++) {
                BaseModel m = shoots.get(i);
                if (MathUtils.intersect(ChIceBall.this, m, 0.6f)) {
                    PhysicProcessor.postPhysics.removeShoot(m);
                    if (m instanceof PreparedSpellModel) {
                        PreparedSpellModel spell = (PreparedSpellModel) m;
                        float hx = (m.x + x) / 2.f;
                        float hy = (m.y + y) / 2.f;
                        EffectsProcessor.addHitEffect(hx, hy, spell.hitScaleW, spell.hitScaleH, spell.hitEffect, null);
                    }
                }
            }
        }
    }

    public void stopMove() {
        isVisible = false;
        getMovableComponent().setStopped(true);
    }

    public void startMove() {
        isVisible = true;
        // The angle is taken from the current x and y at call time, so the position must already
        // be placed (ChIceBalls.initPositions does this) or the ball flies off course.
        getMovableComponent().angle = MathUtils.calculateAngle(x, y, tx, ty);
        getMovableComponent().setStopped(false);
        getMovableComponent().speed = 0.02f;
    }
}
