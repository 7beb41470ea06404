/*
 * Keeps, for each ultimate spell available on the current level, a fan of vertices: a center point
 * plus points along an arc whose angle grows with the cooldown still remaining. The original
 * constructor collects and orders these entries. updatePhysics asks SpellsCooldownManager for each
 * entry's remaining cooldown and rebuilds its vertices. doCopy passes the list to a clone, whose
 * entries receive the vertices in a FloatBuffer, so originals hold float arrays and clones hold
 * buffers.
 */
package com.dalmevia.google.lordofmagic.physics.infodisplay;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.FullSpellInfo;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.utils.CloneUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SpellCooldownDisplay extends BaseInfoDisplayModel {

    public static final float OVERLAY_R = 30 * GameConfig.msm;
    public static final int MAX_CIRCLE_VERTEXES = 20;

    public ArrayList<SpellDisplayInfo> spellInfoList = new ArrayList<SpellCooldownDisplay.SpellDisplayInfo>();

    /**
     * Originals own overlayVertex and clones own buff, so doCopy only works from an original to a
     * clone.
     */
    public class SpellDisplayInfo extends ClonableElement {
        public FullSpellInfo info;
        public boolean isOnCooldown;
        float[] overlayVertex;
        public FloatBuffer buff;
        public int activeCoordsCount;

        public SpellDisplayInfo(boolean isClone) {
            super((byte) 0, isClone);
            if (!isClone) {
                // Room for MAX_CIRCLE_VERTEXES + 2 points at two floats each: the center, the arc
                // steps and the end point.
                overlayVertex = new float[(MAX_CIRCLE_VERTEXES + 2) * 2];
            } else {
                buff = WDUtils.floatBuffer((MAX_CIRCLE_VERTEXES + 2) * 8);
            }
        }

        @Override
        protected SpellDisplayInfo createClone() {
            return new SpellDisplayInfo(true);
        }

        public void update() {
            // When not on cooldown, the overlay and activeCoordsCount keep their last values, and
            // isOnCooldown false marks them.
            int cooldown = SpellsCooldownManager.instance.getCooldown(info.baseInfo.school, info.baseInfo.type);
            isOnCooldown = cooldown > 0;
            if (isOnCooldown) {
                buildOverlay(cooldown);
            }
        }

        @Override
        protected void doCopy(ClonableElement cloneElem) {
            super.doCopy(cloneElem);
            SpellDisplayInfo clone = (SpellDisplayInfo) cloneElem;
            ((Buffer) clone.buff).position(0);
            // The position is reset both before and after the put, so readers of the buffer start
            // from its first float.
            clone.buff.put(overlayVertex);
            ((Buffer) clone.buff).position(0);
            
            clone.isOnCooldown = isOnCooldown;
            // info is shared by reference, not copied.
            clone.info = info;
            clone.activeCoordsCount = activeCoordsCount;
        }

        /**
         * The arc has radius OVERLAY_R / 2 and steps of 18 degrees, from 0 up to maxAngle, which
         * is cooldown / info.cooldown of a full turn. For example, a cooldown of 1 out of 8 gives
         * maxAngle 45 degrees: the center, points at 0, 18 and 36 degrees, then the end point at
         * 45, so activeCoordsCount is 5 and 10 floats are written.
         */
        private void buildOverlay(int cooldown) {

            int max = info.cooldown;

            double fullAngle = Math.toRadians(360);
            double angle = fullAngle / MAX_CIRCLE_VERTEXES;
            double maxAngle = cooldown * fullAngle / max;

            int index = 0;
            overlayVertex[index++] = 0;
            overlayVertex[index++] = 0;
            activeCoordsCount = 1;
            for (double i = 0; i < maxAngle; i += angle) {
                // X
                overlayVertex[index++] = (float) (OVERLAY_R * Math.cos(i) / 2);
                // Y
                overlayVertex[index++] = (float) (OVERLAY_R * Math.sin(i) / 2);
                activeCoordsCount++;
            }
            // The loop stops before maxAngle, so this end point puts the arc's edge exactly at the
            // remaining fraction.
            overlayVertex[index++] = (float) (OVERLAY_R * Math.cos(maxAngle) / 2);
            overlayVertex[index++] = (float) (OVERLAY_R * Math.sin(maxAngle) / 2);
            activeCoordsCount++;
        }
    };

    public SpellCooldownDisplay(boolean isClone) {
        super(Constants.ELEMENT_TYPE.SPELLS_COOLDOWN_DISPLAY, isClone);
        if (!isClone) {
            // Only originals build the list; a clone starts empty and is filled through
            // CloneUtils.cloneList in doCopy.
            HashMap<Integer, BaseSpellInfo> data = SpellInfoManager.getInstance().getSpells();
            for (Map.Entry<Integer, BaseSpellInfo> entry : data.entrySet()) {
                BaseSpellInfo info = entry.getValue();
                FullSpellInfo full = SpellInfoManager.getInstance()
                        .getFullInfoForCurrentLevel(info.school, info.type);
                // Keeps only ultimate spells that have full info for the current level.
                if (info.isUlti && full != null) {
                    SpellDisplayInfo display = new SpellDisplayInfo(false);
                    display.info = full;
                    spellInfoList.add(display);
                }
            }
            // Orders entries by school position, then by spell position, within the two arrays
            // below.
            Collections.sort(spellInfoList, new Comparator<SpellCooldownDisplay.SpellDisplayInfo>() {

                int[] schools = new int[] { Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOLS.DEATH };

                int[] spells = new int[] { Constants.MAGIC_SCHOOL_SPELLS.U1, Constants.MAGIC_SCHOOL_SPELLS.U2, Constants.MAGIC_SCHOOL_SPELLS.U3 };

                @Override
                public int compare(SpellDisplayInfo sdi1, SpellDisplayInfo sdi2) {
                    // Arrays.binarySearch needs each array sorted ascending; a value it does not
                    // find gives a negative index, which sorts ahead of found ones.
                    int idx_sc1 = Arrays.binarySearch(schools, sdi1.info.baseInfo.school);
                    int idx_sc2 = Arrays.binarySearch(schools, sdi2.info.baseInfo.school);
                    if (idx_sc1 > idx_sc2) {
                        return 1;
                    }
                    if (idx_sc1 < idx_sc2) {
                        return -1;
                    }

                    int idx_sp1 = Arrays.binarySearch(spells, sdi1.info.baseInfo.type);
                    int idx_sp2 = Arrays.binarySearch(spells, sdi2.info.baseInfo.type);
                    if (idx_sp1 > idx_sp2) {
                        return 1;
                    }
                    if (idx_sp1 < idx_sp2) {
                        return -1;
                    }

                    return 0;
                }
            });
        }
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
        for (int i = 0, j = spellInfoList.size(); i < j; i++) {
            SpellDisplayInfo spellInfo = spellInfoList.get(i);
            spellInfo.update();
        }
    }

    @Override
    protected void doCopy(ClonableElement cloneElem) {
        super.doCopy(cloneElem);
        SpellCooldownDisplay clone = (SpellCooldownDisplay) cloneElem;
        CloneUtils.cloneList(spellInfoList, clone.spellInfoList);
    }

    @Override
    protected ClonableElement createClone() {
        return new SpellCooldownDisplay(true);
    }
}
