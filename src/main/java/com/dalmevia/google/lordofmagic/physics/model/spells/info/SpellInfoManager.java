/*
 * Builds and serves the spell catalogue: one base entry per school and spell type with its icon
 * texture, plus per-level detail rows parsed from a raw text resource. One lazily created instance
 * is shared through getInstance. The constructor registers every base entry before parsing the
 * detail rows, because each row is linked to its base entry by school and type. Both tables use
 * integer keys packed from school, type and level. Level-dependent queries ask GameProgressManager
 * for the player's current spell level, and the availability checks turn those levels into yes/no
 * answers.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;

/**
 * Holds no player state itself; spell levels are read from GameProgressManager on each call, so
 * answers follow progress without any reload.
 */
public class SpellInfoManager {
    /**
     * Created by the first getInstance call and cleared by release.
     */
    private static SpellInfoManager instance;
    /** Base info: keyed by school * 100 + type - base information about spell. */
    private HashMap<Integer, BaseSpellInfo> data = new HashMap<Integer, BaseSpellInfo>();
    /** Full info (additional): keyed by school * 10000 + type * 100 + level - detailed information about spell. */
    private HashMap<Integer, FullSpellInfo> dataFull = new HashMap<Integer, FullSpellInfo>();

    /**
     * Does all loading synchronously, so the first getInstance call pays for every icon lookup and
     * for parsing the resource.
     */
    public SpellInfoManager() {
        populateSpells();
    }

    /**
     * Registers 23 base entries: S1, S2, U1, U2 and U3 for fire, ice and death, and S1 through S8
     * for the other school, each with its icon looked up through GLTextures.getInstance().
     */
    private void populateSpells() {
        // fire
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_spell1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_spell2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_u3)));

        // ice
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_spell1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_spell2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_u3)));

        // death
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_spell1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_spell2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U1, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U2, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U3, GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_u3)));

        // other
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S1, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s1)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S2, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s2)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S3, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s3)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S4, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s4)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S5, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s5)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S6, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s6)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S7, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s7)));
        addSpellInfo(new BaseSpellInfo(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S8, GLTextures.getInstance().findTexResource(R.drawable.ic_skill_other_s8)));

        // Must stay after every addSpellInfo call: each parsed row takes its baseInfo from data,
        // and its dataFull key is built from that baseInfo's school and type.
        loadFullData();
    }

    /**
     * Reads spells_desc line by line and skips lines starting with #. Every other line, blank ones
     * included, must be a full record for parceSpellData. A later line with the same school, type
     * and level replaces an earlier one.
     */
    private void loadFullData() {
        InputStream is = WDUtils.getContext().getResources().openRawResource(R.raw.spells_desc);
        DataInputStream dis = new DataInputStream(is);
        String s = null;
        try {
            while ((s = dis.readLine()) != null) {
                if (s.startsWith("#")) continue;
                FullSpellInfo info = parceSpellData(s);
                int hash = getLevelHash(info.baseInfo.school, info.baseInfo.type, info.lvl);
                dataFull.put(hash, info);
            }
        } catch (IOException e) {
            // Only IOException lands here: rows read before it stay in dataFull and s, the last
            // line read, is logged. Number and index errors from parceSpellData are runtime
            // exceptions, pass this handler and leave the constructor.
            Log.e("", "error parcing: " + s);
            Logger.logExToFile(e);
        } finally {
            // Runs after success or failure; closing dis also closes the resource stream it wraps.
            IOUtils.closeQuietly(dis);
        }
    }

    /**
     * Splits a record on the separator <> and reads fields by position: school, type, level,
     * required level, orb cost, upgrade flag, damage, mana cost, cooldown, two next-level texts,
     * description, then up to three optional floats. Fewer than twelve fields throws
     * ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException.
     */
    private FullSpellInfo parceSpellData(String s) {
        FullSpellInfo info = new FullSpellInfo();
        String[] fields = s.split("<>");
        int i = 0;
        int school = Integer.parseInt(fields[i++]);
        int type = Integer.parseInt(fields[i++]);
        // If no base entry was registered for this school and type, baseInfo is null and building
        // the key in loadFullData throws NullPointerException.
        info.baseInfo = get(school, type);
        info.lvl = Integer.parseInt(fields[i++]);
        info.reqLvl = Integer.parseInt(fields[i++]);
        info.orbsCost = Integer.parseInt(fields[i++]);
        // Boolean.valueOf gives true only for the text true in any letter case; any other text,
        // such as 1 or yes, gives false.
        info.canBeUpgraded = Boolean.valueOf(fields[i++]);
        info.dmg = Float.parseFloat(fields[i++]);
        info.manaCost = Float.parseFloat(fields[i++]);
        info.cooldown = Integer.parseInt(fields[i++]);
        info.nextLvlDesc1 = fields[i++].trim();
        // A blank next-level text is stored as null rather than as an empty string.
        if (info.nextLvlDesc1 != null && info.nextLvlDesc1.equals("")) {
            info.nextLvlDesc1 = null;
        }
        info.nextLvlDesc2 = fields[i++].trim();
        if (info.nextLvlDesc2 != null && info.nextLvlDesc2.equals("")) {
            info.nextLvlDesc2 = null;
        }
        // Unlike the two texts above, a blank description stays an empty string.
        info.description = fields[i++].trim();
        // The custom values are filled left to right: 13 fields set only customData1, 15 set all
        // three, and fields past the fifteenth are ignored. Unset ones keep FullSpellInfo's
        // initial values.
        if (fields.length > i) {
            info.customData1 = Float.parseFloat(fields[i++]);
            if (fields.length > i) {
                info.customData2 = Float.parseFloat(fields[i++]);
                if (fields.length > i) {
                    info.customData3 = Float.parseFloat(fields[i++]);
                }
            }
        }
        return info;
    }

    /**
     * The first call builds the whole catalogue; later calls return the same object until release
     * clears it.
     */
    public static SpellInfoManager getInstance() {
        if (instance == null) {
            instance = new SpellInfoManager();
        }
        return instance;
    }

    /**
     * The next getInstance call then reloads both tables, while references already handed out keep
     * the old instance.
     */
    public static void release() {
        instance = null;
    }

    /**
     * An entry with the same school and type as an earlier one replaces it.
     */
    private void addSpellInfo(BaseSpellInfo info) {
        data.put(getHash(info.school, info.type), info);
    }

    /**
     * Returns the live map, so any change a caller makes affects every later lookup here.
     */
    public HashMap<Integer, BaseSpellInfo> getSpells() {
        return data;
    }

    /**
     * Returns null when no base entry was registered for this pair.
     */
    public BaseSpellInfo get(int school, int type) {
        return data.get(getHash(school, type));
    }

    /**
     * For example, school 2 and type 3 give 203. Keys stay distinct only while type is 0 to 99,
     * and SpellsCooldownManager keys its holders the same way.
     */
    public static int getHash(int school, int type) {
        return school * 100 + type;
    }

    /**
     * Puts the level in the lowest two digits: school 2, type 3, level 4 give 20304. Keys stay
     * distinct only while type and level are 0 to 99.
     */
    private static int getLevelHash(int school, int type, int lvl) {
        return school * 10000 + type * 100 + lvl;
    }

    /**
     * Scans every base entry and keeps those of the given school. HashMap order is unspecified, so
     * the result is sorted by BaseSpellInfo's own ordering. An unknown school gives an empty list.
     */
    public ArrayList<BaseSpellInfo> list(int school) {
        ArrayList<BaseSpellInfo> spells = new ArrayList<BaseSpellInfo>();
        Iterator<Integer> iter = data.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            BaseSpellInfo info = data.get(key);
            if (info.school == school) {
                spells.add(info);
            }
        }
        Collections.sort(spells);
        return spells;
    }

    /**
     * Returns null when no row was loaded for this spell at lvl; bis must not be null.
     */
    public FullSpellInfo getFullSpellInfo(BaseSpellInfo bis, int lvl) {
        int hash = getLevelHash(bis.school, bis.type, lvl);
        FullSpellInfo info = dataFull.get(hash);
        return info;
    }

    public FullSpellInfo getFullInfoForCurrentLevel(int school, int type) {
        int lvl = GameProgressManager.getInstance().getSpellLevel(school, type);
        // A level of -1 returns null without a lookup. Any other level can still return null if
        // spells_desc had no row for it.
        if (lvl == -1) {
            return null;
        }
        int hash = getLevelHash(school, type, lvl);
        FullSpellInfo info = dataFull.get(hash);
        return info;
    }

    /**
     * True once any spell of the school has a level other than -1, so level 0 counts here although
     * the per-spell checks below need a level above 0. Example: fire S1 at level 0 and the other
     * fire spells at -1 gives true here, while isFirstSpellAvailable(FIRE) is false.
     */
    public boolean isSchoolAvailabel(int school) {
        ArrayList<BaseSpellInfo> infos = list(school);
        boolean isSchoolAvailable = false;
        GameProgressManager gpm = GameProgressManager.getInstance();
        for (int i = 0, size = infos.size(); i < size; i++) {
            BaseSpellInfo info = infos.get(i);
            if (gpm.getSpellLevel(school, info.type) != -1) {
                isSchoolAvailable = true;
                break;
            }
        }
        return isSchoolAvailable;
    }

    public boolean isFirstSpellAvailable(int school) {
        return GameProgressManager.getInstance().getSpellLevel(school, Constants.MAGIC_SCHOOL_SPELLS.S1) > 0;
    }

    /**
     * Only fire, ice and death are checked; the S2 entry of the other school is never consulted.
     */
    public boolean isSecondSpellAvailable() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean isAvailable = fireAvailable || iceAvailable || deathAvailable;
        return isAvailable;
    }

    /**
     * @return true if the 2nd fire skill or the 2nd ice skill (or both) is available.
     * Return false if neither of them is available.
     */
    public boolean isSecondSpellFireAndIceAvailable() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
        boolean isAvailable = fireAvailable || iceAvailable;
        return isAvailable;
    }

    public boolean isSecondSpellDeathAvailable() {
        return GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S2) > 0;
    }

    /**
     * True if U1 is above level 0 in fire, ice or death.
     */
    public boolean isUlty1Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U1) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U1) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U1) > 0;
        boolean isAvailable = fireAvailable || iceAvailable || deathAvailable;
        return isAvailable;
    }

    /**
     * Same check as isUlty1Available, for U2.
     */
    public boolean isUlty2Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U2) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U2) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U2) > 0;
        boolean isAvailable = fireAvailable || iceAvailable || deathAvailable;
        return isAvailable;
    }

    /**
     * Same check as isUlty1Available, for U3.
     */
    public boolean isUlty3Available() {
        boolean fireAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U3) > 0;
        boolean iceAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U3) > 0;
        boolean deathAvailable = GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U3) > 0;
        boolean isAvailable = fireAvailable || iceAvailable || deathAvailable;
        return isAvailable;
    }

    /**
     * Uses isSchoolAvailabel for fire, ice and death, so a level-0 spell counts and the other
     * school is left out. Two or three available schools give true.
     */
    public boolean isMoreThanOneSchoolAvailabe() {
        int count = 0;
        if (isSchoolAvailabel(Constants.MAGIC_SCHOOLS.FIRE)) count++;
        if (isSchoolAvailabel(Constants.MAGIC_SCHOOLS.ICE)) count++;
        if (isSchoolAvailabel(Constants.MAGIC_SCHOOLS.DEATH)) count++;
        return count > 1;
    }
}
