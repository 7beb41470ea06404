/*
 * Reads monster waves from a raw text resource and releases them through spawn points on each
 * physics tick. The constructor calls load, which turns every line not starting with # into a
 * MonstersWave using processLine and getMonster; setUpNewWave then makes the head of the list the
 * current wave. updatePhysics feeds currentWave to the world's enter points, its portals or both,
 * depending on the level goal. Spawn point counters are lowered after each spawn and reset to a
 * long wait once a wave empties. When no waves remain, finished is set and updatePhysics does
 * nothing more.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.DestroyerMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.FlyMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.MageMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.SimpleMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

public class WavesManager implements Serializable, IWavesManager {
    private static final String WAVES_MANAGER = "WavesManager";

    // ===========================================================
    // Static Fields
    // ===========================================================

    static final long serialVersionUID = -411851847290980983L;

    // ===========================================================
    // Fields
    // ===========================================================

    ArrayList<MonstersWave> waves = new ArrayList<MonstersWave>();
    /**
     * Set only by setUpNewWave when no waves remain; once true, updatePhysics and setUpNewWave
     * return at once.
     */
    public boolean finished = false;
    protected MonstersWave currentWave;

    // ===========================================================
    // Constructors
    // ===========================================================

    public WavesManager() {
        super();
        // load runs from the constructor, so if a subclass overrides getWavesResRID or
        // processLine, that override runs before the subclass's own field initializers.
        load();
    }

    // ===========================================================
    // Methods
    // ===========================================================
    protected void load() {
        try {
            BufferedReader ir = new BufferedReader(new InputStreamReader(
                    OpenGLActivity.instance.getResources().openRawResource(getWavesResRID())));
            // Any exception ends this loop and is logged, such as a NumberFormatException from a
            // malformed line; waves already added are kept.
            for (; ; ) {
                String line = ir.readLine();
                if (line == null) {
                    break;
                }
                if (!line.startsWith("#")) {
                    processLine(line);
                }
            }
            ir.close();
        } catch (Exception e) {
            Logger.logExToFile(e);
        }
        // Runs even after a read failure; with no waves loaded, it sets finished instead of
        // choosing a wave.
        setUpNewWave();
    }

    @Override
    public void renewTextures() {
        currentWave.renewTextures();
        for (int i = 0, j = waves.size(); i < j; i++) {
            MonstersWave wave = waves.get(i);
            wave.renewTextures();
        }
    }

    /**
     * Although declared here, this field and listener are initialized before the constructor body
     * calls load, so processLine can hand listener to every wave.
     */
    public int currentWaveIdx = 0;
    public MonsterWaveListener listener = new MonsterWaveListener() {

        @Override
        public void onStartWave() {
            SpellInfoCalculator.decCHSleepDelay();
            // Post-increment means the level stat gets the old index and getWaveIdx then returns
            // one more: the first wave start stores 0 and leaves currentWaveIdx at 1.
            GameLoader.currentLevel.stat.waveNum = currentWaveIdx++;
        }
    };

    @Override
    public int getWaveIdx() {
        return currentWaveIdx;
    }

    /**
     * Serializable to match the Serializable WavesManager that holds the listener.
     */
    abstract class MonsterWaveListener implements Serializable{
        public abstract void onStartWave();

    }

    @Override
    public int getWaveCount() {
        // Throws on every call; this class keeps no total wave count.
        throw new RuntimeException("Unexpected logic");
    }

    protected int getWavesResRID() {
        return R.raw.monsters;
    }

    /**
     * A line such as 30;T:5;U:2 sets wave.second to 30, then adds five creeps from getMonster(T)
     * and two from getMonster(U). A part without a colon fails on mp[1], which ends load.
     */
    protected void processLine(String line) {
        String[] params = line.split(";");
        MonstersWave wave = new MonstersWave();
        wave.listener = listener;
        wave.second = Integer.parseInt(params[0]);
        for (int i = 1, j = params.length; i < j; i++) {
            String monstersParam = params[i];
            String[] mp = monstersParam.split(":");
            int type = Integer.parseInt(mp[0]);
            int count = Integer.parseInt(mp[1]);
            for (int k = 0; k < count; k++) {
                CreepModel creep = getMonster(type);
                wave.addMonster(creep);
            }
        }
        waves.add(wave);
    }

    /**
     * Takes a pooled model for the type from RecycledObjFactory, casts it to the matching class
     * and picks its resource name by level theme, with Volcano and Ch sharing names. An unknown
     * type or theme throws, and during load that stops the reading.
     */
    protected CreepModel getMonster(int type) {
        CreepModel monster = null;
        switch (type) {
        case Constants.MONSTER_TYPE.MELEE_WEAK: {
            SimpleMonsterModel simple = (SimpleMonsterModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.SIMPLE_MONSTER);
            if (GameLoader.currentLevel.isHuman()) {
                simple.setResource("orc_h");
            } else if (GameLoader.currentLevel.isAsia()) {
                simple.setResource("scorpion_a");
            } else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
                simple.setResource("simple_v");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
            monster = simple;
            break;
        }
        case Constants.MONSTER_TYPE.MELEE_STRONG: {
            DestroyerMonsterModel destroyer = (DestroyerMonsterModel) RecycledObjFactory
                    .get(Constants.ELEMENT_TYPE.DESTROYER_MONSTER);
            if (GameLoader.currentLevel.isHuman()) {
                destroyer.setResource("heavy_h");
            } else if (GameLoader.currentLevel.isAsia()) {
                destroyer.setResource("heavy_a");
            } else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
                destroyer.setResource("heavy_v");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
            monster = destroyer;
            break;
        }
        case Constants.MONSTER_TYPE.FLY: {
            FlyMonsterModel fly = (FlyMonsterModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.FLY_MONSTER);
            if (GameLoader.currentLevel.isHuman()) {
                fly.setResource("fly_h");
            } else if (GameLoader.currentLevel.isAsia()) {
                fly.setResource("fly_a");
            } else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
                fly.setResource("fly_v");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
            monster = fly;
            break;
        }
        case Constants.MONSTER_TYPE.MAGE: {
            MageMonsterModel mage = (MageMonsterModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.MAGE_MONSTER);
            if (GameLoader.currentLevel.isHuman()) {
                mage.setResource("mage_h");
            } else if (GameLoader.currentLevel.isAsia()) {
                mage.setResource("mage_a");
            } else if (GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()) {
                mage.setResource("mage_a");
            } else {
                throw new RuntimeException("Unexpected logic");
            }
            monster = mage;
            break;
        }
        default:
            throw new RuntimeException("Unexpected logic");
        }
        return monster;
    }

    @Override
    public void updatePhysics() {
        if (finished) {
            return;
        }
        // Spawn
        if (GameLoader.currentLevel.isGoalWaves() || GameLoader.currentLevel.isGoalChalange()) {
            // Waves and challenge goals use enter points first, then portals; portal goals use
            // only portals, and any other goal spawns nothing from here.
            spawnFromPoints(WorldModel.getInstance().enterPoints);
            // Checked again because the enter points may have used up the last wave; otherwise the
            // portals get whatever wave is current after them.
            if (!finished) spawnFromPoints(WorldModel.getInstance().possiblePortals);
        } else if (GameLoader.currentLevel.isGoalPortals()) {
            spawnFromPoints(WorldModel.getInstance().possiblePortals);
        }
        // No creeps left: let the next wave come sooner
        if (WorldModel.getInstance().creeps.size() == 0) {
            // fasterSpawn raises negative counters on both point lists to zero, so any wait set by
            // holdSpawn or setWaitTime ends at once.
            fasterSpawn();
        }
    }

    /**
     * Points are handled in list order, and one spawn lowers the counter of every point in the
     * list by GameConfig.midFps, later points included.
     */
    protected void spawnFromPoints(ArrayList<? extends MonsterEnterPoint> spawnPoints) {
        for (int s = 0, d = spawnPoints.size(); s < d; s++) {
            MonsterEnterPoint sp = spawnPoints.get(s);
            sp.update();
            if (sp.canSpawn()) {
                sp.spawn(currentWave);
                holdSpawn(GameConfig.midFps, spawnPoints);
                // When the wave is empty, the next one becomes current and every point in this
                // list waits GameConfig.midFps * 30. Returning skips the remaining points this
                // tick, and the other list keeps its own counters.
                if (currentWave.getCount() == 0) {
                    setUpNewWave();
                    setWaitTime(GameConfig.midFps * 30, spawnPoints);
                    return;
                }
            }
        }
    }

    /**
     * Removes the spent head wave and takes the new head; when none remains, it sets finished and
     * leaves currentWave on the removed wave.
     */
    protected void setUpNewWave() {
        if (finished) {
            return;
        }
        if (currentWave != null) {
            waves.remove(currentWave);
        }
        if (waves.size() == 0) {
            finished = true;
        } else {
            currentWave = waves.get(0);
        }
    }

    /**
     * Only counters below zero change, on both enter points and portals, and they are set to 0;
     * positive counters are left as they are.
     */
    protected void fasterSpawn() {
        ArrayList<? extends MonsterEnterPoint> spawnPoints = WorldModel.getInstance().enterPoints;
        int maxMana = 0;
        for (int s = 0, d = spawnPoints.size(); s < d; s++) {
            MonsterEnterPoint sp = spawnPoints.get(s);
            if (sp.counter < 0) {
                maxMana = sp.counter > maxMana ? sp.counter : maxMana;
                sp.counter = 0;
            }
        }

        spawnPoints = WorldModel.getInstance().possiblePortals;
        maxMana = 0;
        for (int s = 0, d = spawnPoints.size(); s < d; s++) {
            MonsterEnterPoint sp = spawnPoints.get(s);
            if (sp.counter < 0) {
                maxMana = sp.counter > maxMana ? sp.counter : maxMana;
                sp.counter = 0;
            }
        }
        WorldModel.getInstance().manaCM.restoreMana(maxMana);
    }

    /**
     * Subtracts rather than sets, so two spawns in one pass lower each counter by 2 * time.
     */
    protected void holdSpawn(int time, ArrayList<? extends MonsterEnterPoint> spawnPoints) {
        for (int s = 0, d = spawnPoints.size(); s < d; s++) {
            MonsterEnterPoint sp = spawnPoints.get(s);
            sp.counter -= time;
        }
    }

    /**
     * Overwrites each counter with -time and discards any earlier hold, so a counter at -5 simply
     * becomes -time.
     */
    protected void setWaitTime(int time, ArrayList<? extends MonsterEnterPoint> spawnPoints) {
        for (int s = 0, d = spawnPoints.size(); s < d; s++) {
            MonsterEnterPoint sp = spawnPoints.get(s);
            sp.counter = -time;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
