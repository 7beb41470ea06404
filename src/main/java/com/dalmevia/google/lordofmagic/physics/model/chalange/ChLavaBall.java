/*
 * A lava ball that alternates between hidden SLEEP and a visible FLY arc between two rock points,
 * reversing direction on each flight. During flight, the MageShootMovable3DComponent moves it and
 * provides a projected y and a size multiplier. It removes shots that overlap that projected
 * position. When the component stops, a splash plays at the landing point and the ball sleeps for
 * the spell sleep delay. Each update copies x, the projected y and the size multiplier into public
 * fields, and doCopy carries these three into clones.
 */
package com.dalmevia.google.lordofmagic.physics.model.chalange;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.components.MageShootMovable3DComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class ChLavaBall extends AnimatedModel {
    public State state;
    /**
     * Projected position: updatePhysics refreshes it, and destroyShoots swaps it with x and y for
     * the collision test.
     */
    public float yProection, xProection;
    /**
     * Left and right launch points, filled once by initPoints from the rock buildings.
     */
    public float yl, xl, yr, xr;
    public float sizeMult;
    public int sleepTime;
    GameTexResource resSplash = GLTextures.getInstance().findTexResource(R.drawable.ch_f_lava_splash);
    boolean isInitialised = false;
    /**
     * Random start, inverted before every flight, so the first direction is random and the
     * direction then alternates.
     */
    boolean leftToRight = MathUtils.random.nextBoolean();

    public ChLavaBall(boolean isClone) {
        super(Constants.ELEMENT_TYPE.CH_F_LAVA_BALL, isClone);
        if (!isClone) {
            setResource(R.drawable.ch_f_lava_ball);
            components.add(new MageShootMovable3DComponent());
            // Center starting point used until the first flight moves it to a launch point.
            x = 0.5f;
            y = 0.5f;
            changeState(State.SLEEP);
        }
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        switch (state) {
            case SLEEP:
                if (--sleepTime <= 0) {
                    changeState(State.FLY);
                }
                break;
            case FLY:
                // This runs before the projection is refreshed below, so the collision uses the
                // projection stored on the previous update.
                destroyShoots();

                // A stopped component marks the landing. Entering SLEEP does not move x or y, so
                // the splash after it appears at the landing point.
                if (getMovableComponent().isStopped()) {
                    changeState(State.SLEEP);
                    EffectsProcessor.addHitEffect(x, y, 1, 1, resSplash, null);
                }
                break;
        }
        xProection = x;
        yProection = getMovableComponent().yProection;
        sizeMult = getMovableComponent().sizeMultipl;
    }

    private void destroyShoots() {
        // collisions are tested at the projected position, so swap it in temporarily
        float tempX = x;
        float tempY = y;
        x = xProection;
        y = yProection;
        xProection = tempX;
        yProection = tempY;

        ArrayList<BaseModel> shoots = WorldModel.getInstance().shoots;
        for (int i = 0; i < shoots.size(); i++) {
            BaseModel m = shoots.get(i);
            // The self-check keeps the ball from matching itself if it is held in the shoots list.
            if (m != ChLavaBall.this && MathUtils.intersect(ChLavaBall.this, m, 0.6f)) {
                PhysicProcessor.postPhysics.removeShoot(m);
                if (m instanceof PreparedSpellModel) {
                    PreparedSpellModel spell = (PreparedSpellModel) m;
                    float hx = (m.x + x) / 2.f;
                    float hy = (m.y + y) / 2.f;
                    EffectsProcessor.addHitEffect(hx, hy, spell.hitScaleW, spell.hitScaleH, spell.hitEffect, null);
                }
            }
        }

        // Swapping back restores the real position and the stored projection. Without it the ball
        // would jump to its projected spot and the next swap would use the wrong values.
        tempX = x;
        tempY = y;
        x = xProection;
        y = yProection;
        xProection = tempX;
        yProection = tempY;
    }

    @Override
    public MageShootMovable3DComponent getMovableComponent() {
        return (MageShootMovable3DComponent) super.getMovableComponent();
    }

    @Override
    protected ClonableElement createClone() {
        return new ChLavaBall(true);
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        ChLavaBall clone = (ChLavaBall) cloneElem;
        clone.xProection = xProection;
        clone.yProection = yProection;
        clone.sizeMult = sizeMult;
    }

    public void changeState(State newState) {
        state = newState;

        switch (state) {
            case SLEEP:
                isVisible = false;
                // The cast truncates the delay to whole frames. The ball is hidden for that whole
                // time.
                sleepTime = (int) SpellInfoCalculator.getCHSpellSleepDelay();
                break;
            case FLY:
                isVisible = true;
                // The rock points are looked up only once, on the first flight.
                if (!isInitialised) {
                    initPoints();
                }
                leftToRight = !leftToRight;
                if (leftToRight) {
                    x = xl;
                    y = yl;
                    // init receives the start point and then the end point. The ball's own x and y
                    // are set to the start first so the launch splash below appears there.
                    getMovableComponent().init(xl, yl, xr, yr);
                } else {
                    x = xr;
                    y = yr;
                    getMovableComponent().init(xr, yr, xl, yl);
                }
                EffectsProcessor.addHitEffect(x, y, 1, 1, resSplash, null);
                break;
        }
    }

    private void initPoints() {
        isInitialised = true;
        // The negative pixel offset shifts both launch points left, and yDiff raises them, each
        // converted to a fraction of the view.
        float xDiff = -(20.0f * GameConfig.msm) / Camera.viewWidth;
        float yDiff = 10.0f * GameConfig.msm / Camera.viewHeight;

        ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
        for (int i = 0; i < buildings.size(); i++) {
            BaseModel m = buildings.get(i);
            // A rock with x below 0.5 gives the left point, and any other gives the right. The
            // last match per side wins, and if none is found the point stays at 0,0.
            if (m.getDrawResource().getTexRid() == R.drawable.ch_f_rock_4) {
                if (m.x < 0.5f) {
                    xl = m.x + xDiff;
                    yl = m.y + yDiff;
                } else {
                    xr = m.x + xDiff;
                    yr = m.y + yDiff;
                }
            }
        }
    }

    private enum State {
        SLEEP,
        FLY
    }
}
