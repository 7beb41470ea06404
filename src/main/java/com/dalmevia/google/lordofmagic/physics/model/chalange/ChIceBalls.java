/*
 * A challenge that cycles two ice balls, which it owns and updates itself, between the two monster
 * buildings. SLEEP waits for the spell sleep delay with both balls hidden. ANIM places the balls
 * at the monsters and shows splashes for ANIM_SLEEP frames. FLY launches both balls toward a
 * shared point, and when they meet an explosion plays and the cycle returns to SLEEP. Monster
 * positions are searched for only once, on the first ANIM.
 */
package com.dalmevia.google.lordofmagic.physics.model.chalange;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class ChIceBalls extends BaseModel {
    /**
     * Length of the ANIM state in physics frames.
     */
    private static final int ANIM_SLEEP = 30;
    public State state;
    public ChIceBall ballLeft, ballRight;
    /**
     * Field initialisers run for clones too, so every instance resolves both textures.
     */
    GameTexResource resSplash = GLTextures.getInstance().findTexResource(R.drawable.ch_i_splash);
    GameTexResource resExpl = GLTextures.getInstance().findTexResource(R.drawable.ch_i_explosion);
    public int sleepTime;
    private boolean isPositionsInitialised = false;
    private float x1 = -1, y1, x2, y2;

    public ChIceBalls(boolean isClone) {
        super(Constants.ELEMENT_TYPE.CH_ICE_BALLS, isClone);
        if (!isClone) {
            ballLeft = new ChIceBall(false);
            ballRight = new ChIceBall(false);
            changeState(State.SLEEP);
        }
    }

    @Override
    protected ClonableElement createClone() {
        return new ChIceBalls(true);
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        // The balls are updated in every state, so their speed decay runs even while sleeping,
        // though their shot collision only runs while they are visible.
        ballLeft.updatePhysics();
        ballRight.updatePhysics();

        switch (state) {
            case SLEEP:
                // The decrement comes before the test, so a sleepTime of 60 changes state on the
                // 60th update, and a value of 1 or less changes it on the next one.
                if (--sleepTime <= 0) {
                    changeState(State.ANIM);
                }
                break;
            case ANIM:
                if (--sleepTime <= 0) {
                    changeState(State.FLY);
                }
                break;
            case FLY:
                // FLY is left only when the balls overlap; this model has no timeout for it.
                if (MathUtils.intersect(ballLeft, ballRight, 0.5f)) {
                    float hx = (ballLeft.x + ballRight.x) / 2.f;
                    float hy = (ballLeft.y + ballRight.y) / 2.f;
                    EffectsProcessor.addHitEffect(hx, hy, 1.2f, 1.2f, resExpl, null);
                    changeState(State.SLEEP);
                }
                break;
        }

    }

    public void changeState(State newState) {
        state = newState;

        switch (state) {
            case SLEEP:
                // The cast truncates the delay toward zero, so for example 45.9 gives 45 frames.
                sleepTime = (int) SpellInfoCalculator.getCHSpellSleepDelay();
                ballLeft.stopMove();
                ballRight.stopMove();
                break;
            case ANIM:
                // initPositions puts the balls back on the monsters, so each volley starts from
                // the same points before startMove computes its angles.
                initPositions();
                EffectsProcessor.addEffect(x1, y1, 1.5f, 1.5f, resSplash, false);
                EffectsProcessor.addEffect(x2, y2, 1.5f, 1.5f, resSplash, true);
                sleepTime = ANIM_SLEEP;
                break;
            case FLY:
                ballLeft.startMove();
                ballRight.startMove();
                break;
        }
    }

    public void initPositions() {
        // Vertical pixel offset converted to a fraction of the view height, placing each ball
        // above its monster.
        float yDiff = 38.0f * GameConfig.msm / Camera.viewHeight;
        if (!isPositionsInitialised) {
            ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
            for (int i = 0; i < buildings.size(); i++) {
                BaseModel m = buildings.get(i);
                // A monster with x below 0.5 is the left source, and any other is the right. There
                // is no break, so the last monster on each side wins. If none is found, x1 keeps
                // -1 and the other coordinates stay 0.
                if (m.getDrawResource().getTexRid() == R.drawable.ch_i_monster) {
                    if (m.x < 0.5f) {
                        x1 = m.x;
                        y1 = m.y + yDiff;
                    } else {
                        x2 = m.x;
                        y2 = m.y + yDiff;
                    }
                }
            }
            // both balls aim at a point above the middle between the two monsters
            ballLeft.tx = ballRight.tx = (x1 + x2) / 2;
            ballLeft.ty = ballRight.ty = (y1 + y2) / 2 + 133.33333f * GameConfig.msm / Camera.viewHeight;
            isPositionsInitialised = true;
        }
        // This runs on every call, not only the first, so a volley always starts from the cached
        // monster points.
        ballLeft.x = x1;
        ballLeft.y = y1;
        ballRight.x = x2;
        ballRight.y = y2;
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        ChIceBalls clone = (ChIceBalls) cloneElem;
        // The balls are cloned as well, so a clone owns balls that are separate from the
        // original's and can move on its own.
        clone.ballLeft = (ChIceBall) ballLeft.clone();
        clone.ballRight = (ChIceBall) ballRight.clone();
    }

    private enum State {
        SLEEP,
        ANIM,
        FLY
    }

}
