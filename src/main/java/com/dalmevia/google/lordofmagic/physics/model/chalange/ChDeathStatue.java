/*
 * A charging statue sits by a source building and, each time its charge is full, destroys either
 * one lich summoner or one prepared spell shot, drawing a death lightning from itself to the
 * target. On its first physics update it moves itself above the source building on its own side.
 * In BUILDING_UP the alpha charge rises every frame until it reaches 1. In READY_TO_SHOOT it tries
 * a shot every shootPeriod frames, and a hit sends it back to BUILDING_UP.
 */
package com.dalmevia.google.lordofmagic.physics.model.chalange;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.ligheffect.LightningEffect;

import java.util.ArrayList;

public class ChDeathStatue extends AnimatedModel {
    private enum State {
        READY_TO_SHOOT,
        BUILDING_UP
    }

    private State state;
    private int frameNum;
    /**
     * Picks which source building to follow: true takes one with x below 0.5, false one with x
     * above 0.5. A building at exactly 0.5 matches neither side.
     */
    public boolean attachToLeft;
    /**
     * Used as an integer modulus, so it must be positive; zero would throw ArithmeticException on
     * the first READY_TO_SHOOT frame.
     */
    public int shootPeriod;
    /**
     * Charge level from 0 to 1, the only state doCopy copies into a clone here.
     */
    public float alpha;
    public boolean wasInitialised = false;

    public ChDeathStatue(boolean isClone) {
        super(Constants.ELEMENT_TYPE.CH_D_STATUE, isClone);
        if (!isClone) {
            setResource(R.drawable.ch_d_necr_scull);
            height *= 2;
            changeState(State.BUILDING_UP);
        }
    }

    @Override
    protected ChDeathStatue createClone() {
        return new ChDeathStatue(true);
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        ((ChDeathStatue) cloneElem).alpha = alpha;
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        // Placement runs once. The loop does not break, so the last matching building on the
        // chosen side decides the position. If none matches, x and y are left as they were.
        if (!wasInitialised) {
            wasInitialised = true;
            ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
            for (int i = 0; i < buildings.size(); i++) {
                BaseModel m = buildings.get(i);
                if (m.getDrawResource().getTexRid() == R.drawable.ch_d_necr_source) {
                    if ((attachToLeft && m.x < 0.5f) || (!attachToLeft && m.x > 0.5f)) {
                        x = m.x;
                        // Coordinates are fractions of the view, because they are multiplied by
                        // Camera.viewWidth and viewHeight when the lightning is drawn. The pixel
                        // offset is therefore divided by viewHeight.
                        y = m.y + 66.666664f * GameConfig.msm / Camera.viewHeight;
                    }
                }
            }
        }

        switch (state) {
            case READY_TO_SHOOT:
                // frameNum is 0 on entering this state, so the first try happens at once. After a
                // miss it is not reset, and the next try comes shootPeriod frames later. For
                // example, with shootPeriod 30, tries happen at frames 0, 30, 60 and so on.
                if (frameNum++ % shootPeriod == 0) {
                    if (doShoot()) {
                        changeState(State.BUILDING_UP);
                    }
                }
                break;
            case BUILDING_UP:
                // 1.f / 2 is a float 0.5, so the charge takes twice the sleep delay. A delay of 60
                // adds 1/120 per frame and fills in 120 frames.
                alpha += 1.f / 2 / SpellInfoCalculator.getCHSpellSleepDelay();
                if (alpha >= 1.0f) {
                    changeState(State.READY_TO_SHOOT);
                }
                break;
        }
    }

    /**
     * Liches take priority over spells. At most one target is removed per call, and the return
     * value tells the caller whether to restart charging.
     */
    private boolean doShoot() {
        ArrayList<BaseModel> summoners = WorldModel.getInstance().summoners;
        for (int i = 0; i < summoners.size(); i++) {
            BaseModel m = summoners.get(i);
            if (m instanceof LichModel) {
                // Removal goes through PhysicProcessor.postPhysics rather than directly out of the
                // list being scanned.
                PhysicProcessor.postPhysics.killSummoner(m);
                EffectsProcessor.addLightningEffect(x * Camera.viewWidth, y * Camera.viewHeight, m.x * Camera.viewWidth, m.y * Camera.viewHeight, LightningEffect.LightType.DEATH);
                return true;
            }
        }

        ArrayList<BaseModel> shoots = WorldModel.getInstance().shoots;
        for (int i = 0; i < shoots.size(); i++) {
            BaseModel m = shoots.get(i);
            if (m instanceof PreparedSpellModel) {
                PreparedSpellModel spell = (PreparedSpellModel) m;
                PhysicProcessor.postPhysics.removeShoot(m);
                // The hit effect takes the shot's coordinates unscaled, while the lightning gets
                // them multiplied into view pixels.
                EffectsProcessor.addHitEffect(m.x, m.y, spell.hitScaleW, spell.hitScaleH, spell.hitEffect, null);
                EffectsProcessor.addLightningEffect(x * Camera.viewWidth, y * Camera.viewHeight, m.x * Camera.viewWidth, m.y * Camera.viewHeight, LightningEffect.LightType.DEATH);
                return true;
            }
        }
        return false;
    }

    /**
     * Only BUILDING_UP resets alpha and the frame counter; READY_TO_SHOOT keeps the full charge.
     */
    private void changeState(State newState) {
        state = newState;

        switch (state) {
            case BUILDING_UP:
                alpha = 0.0f;
                frameNum = 0;
                break;
        }
    }

}
