/*
 * A marker periodically picks one of three magic schools at random, shows that school's shift
 * texture and restricts the spell controller to that school. The constructor makes the first pick
 * at once. On each update until it succeeds, it searches the background tiles for the shift place
 * tile and anchors itself there. It switches again every four times the spell sleep delay, counted
 * in frames.
 */
package com.dalmevia.google.lordofmagic.physics.model.chalange;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class ChMagicSchoolSwitcher extends AnimatedModel {
    GameTexResource resSFire = GLTextures.getInstance().findTexResource(R.drawable.ch_u_shift_fire);
    GameTexResource resSIce = GLTextures.getInstance().findTexResource(R.drawable.ch_u_shift_ice);
    GameTexResource resSDeath = GLTextures.getInstance().findTexResource(R.drawable.ch_u_shift_necro);
    int frameNum;
    boolean isInitialised = false;

    public ChMagicSchoolSwitcher(boolean isClone) {
        super(Constants.ELEMENT_TYPE.DEFAULT, isClone);
        if (!isClone) {
            switchSchool();
            // Set only for originals, after switchSchool has chosen the texture; clones skip both
            // steps.
            animPlayType = ANIM_TYPE_LAST_FRAME;
        }
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();

        // The search repeats each frame until a matching tile is found, and then takes the first
        // one.
        if (!isInitialised) {
            ArrayList<BackgroundTile> tiles = WorldModel.getInstance().bgModel.tiles;
            for (int i = 0; i < tiles.size(); i++) {
                BackgroundTile t = tiles.get(i);
                if (t.res.getTexRid() == R.drawable.ch_u_shift_place) {
                    // Tile positions are in pixels, so they are divided by the view size to give
                    // the fractional coordinates this model uses.
                    x = t.x / Camera.viewWidth;
                    y = (t.y + 21.333334f * GameConfig.msm) / Camera.viewHeight;
                    width = height = (int) (60.0f * GameConfig.msm);
                    isInitialised = true;
                    break;
                }
            }
        }

        // The cast binds before the multiplication, so a delay of 45.7 gives 45 × 4 = 180 frames.
        // The increment comes before the test, so a switch happens on the 180th update after a
        // reset. A delay below 1 makes the divisor 0, which throws ArithmeticException.
        if (++frameNum % ((int) SpellInfoCalculator.getCHSpellSleepDelay() * 4) == 0) {
            switchSchool();
            frameNum = 0;
        }

    }

    private void switchSchool() {
        // nextInt(3) returns 0, 1 or 2, so one of the three branches is taken and the final else
        // is not reached.
        int n = MathUtils.random.nextInt(3);
        // Resetting the index starts the new texture's animation from its first frame.
        animIndex = 0;
        if (n == 0) {
            setResource(resSFire);
            WorldModel.getInstance().spellControllerModel.restrictToFire();
        } else if (n == 1) {
            setResource(resSIce);
            WorldModel.getInstance().spellControllerModel.restrictToIce();
        } else if (n == 2) {
            setResource(resSDeath);
            WorldModel.getInstance().spellControllerModel.restrictToDeath();
        } else {
            throw new RuntimeException();
        }
    }

    @Override
    protected ChMagicSchoolSwitcher createClone() {
        return new ChMagicSchoolSwitcher(true);
    }
}
