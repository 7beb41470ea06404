/*
 * Produces the wave label text and its alpha. When the wave index or count from WorldModel's
 * monsterCreator changes, the text is rebuilt, shown fully opaque, held for SHOW_TIME ticks, then
 * faded over FADE_TIME ticks. Clones receive only text and alpha.
 */
package com.dalmevia.google.lordofmagic.physics.infodisplay;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class WavesDisplay extends BaseInfoDisplayModel {
    public static float HEIGHT = 64 * GameConfig.msm / 1.5f;
    public static float WIDTH = 196 * GameConfig.msm / 1.5f;
    public static int SHOW_TIME = 120;
    public static int FADE_TIME = 90;

    public float alpha;
    public String text;
    private int counterShow;
    private int waveNum;
    private int waveCount;
    public GameTexResource RES_BG = GLTextures.getInstance().findTexResource(
            R.drawable.waves_display_bg);
    

    public WavesDisplay(boolean isClone) {
        super(Constants.ELEMENT_TYPE.WAVES_DISPLAY, isClone);
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
        int newWaveNum = WorldModel.getInstance().monsterCreator.getWaveIdx();
        int newWaveCount = WorldModel.getInstance().monsterCreator.getWaveCount();
        // waveNum and waveCount start at 0, so no text is built until either value differs from 0;
        // a count of Integer.MAX_VALUE shows as --.
        if (newWaveNum != waveNum || newWaveCount != waveCount) {
            waveNum = newWaveNum;
            waveCount = newWaveCount;
            text = WDUtils.getLocString(R.string.wave) + " " + newWaveNum + "/"
                    + (newWaveCount == Integer.MAX_VALUE ? "--" : newWaveCount);
            alpha = 1f;
            counterShow = SHOW_TIME;
        }
        if (alpha > 0) {
            // counterShow counts down from SHOW_TIME to -1 before fading starts, so with 120 the
            // label stays opaque for 121 ticks, then loses 1/90 of alpha per tick.
            if (counterShow < 0) {
                alpha -= 1f / FADE_TIME;
            } else {
                counterShow--;
            }
        }
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        WavesDisplay clone = (WavesDisplay) cloneElem;
        clone.text = text;
        clone.alpha = alpha;
    }

    @Override
    protected WavesDisplay createClone() {
        return new WavesDisplay(true);
    }

}
