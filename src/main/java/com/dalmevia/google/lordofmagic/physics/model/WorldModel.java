/*
 * Holds every object of the game world in typed lists and steps them once per physics update in a
 * fixed order, ending with spell cooldowns and the level's end-game check. The single instance is
 * reached through static methods: create builds an empty world, setInstance installs one built
 * elsewhere, and getInstance returns whichever was set last. prepareDrawList rebuilds one combined
 * list for drawing, sorting the world objects and appending overlays after them. Cloning wraps the
 * copy in logger calls and deep-copies the background, and renewTextures looks texture resources
 * up again by name across the lists.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.TileBackgroundModel;
import com.dalmevia.google.lordofmagic.physics.controls.MagicFieledCM;
import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;
import com.dalmevia.google.lordofmagic.physics.controls.OrbFieldCM;
import com.dalmevia.google.lordofmagic.physics.controls.waves.IWavesManager;
import com.dalmevia.google.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.dalmevia.google.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.dalmevia.google.lordofmagic.physics.infodisplay.BaseInfoDisplayModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.utils.CloneUtils;
import com.dalmevia.google.lordofmagic.utils.NoGCUtils;

import java.util.ArrayList;

/**
 * Hosts all world objects; a single instance is kept statically.
 */
public class WorldModel extends BaseModel
{
    /**
     * Version id for Java serialization; the transient fields below are left out of that form.
     */
    static final long serialVersionUID = 8094604424495391889L;

    /**
     * Stays null until create or setInstance runs, so getInstance returns null before either.
     */
    private static WorldModel instance;

    private WorldModel(boolean isClone)
    {
        super(Constants.ELEMENT_TYPE.WORLD, isClone);

        // Only a real world builds its lists; a clone skips this.
        if (!isClone)
        {
            creeps = new ArrayList<CreepModel>();
            shoots = new ArrayList<BaseModel>();
            buildings = new ArrayList<BaseModel>();
            targetHouses = new ArrayList<TargetHouseModel>();
            enterPoints = new ArrayList<MonsterEnterPoint>();
            possiblePortals = new ArrayList<PossiblePortalPosition>();
            summoners = new ArrayList<BaseModel>();
            baseInfoDisplays = new ArrayList<BaseInfoDisplayModel>();
            otherObjects = new ArrayList<BaseModel>();
        }
    }

    public static WorldModel getInstance()
    {
        return instance;
    }

    public static WorldModel create()
    {
        instance = new WorldModel(false);
        return instance;
    }

    /**
     * Do physics update
     */
    @Override
    public void updatePhysics()
    {
        // Creeps are stepped first, then summoners, shoots, buildings and target houses; each loop
        // reads its size first, so an element appended during the loop waits until the next call.
        int i, size = creeps.size();
        for (i = 0; i < size; i++)
        {
            creeps.get(i).updatePhysics();
        }

        size = summoners.size();
        for (i = 0; i < size; i++)
        {
            summoners.get(i).updatePhysics();
        }

        size = shoots.size();
        for (i = 0; i < size; i++)
        {
            shoots.get(i).updatePhysics();
        }

        size = buildings.size();
        for (i = 0; i < size; i++)
        {
            buildings.get(i).updatePhysics();
        }

        size = targetHouses.size();
        for (i = 0; i < size; i++)
        {
            targetHouses.get(i).updatePhysics();
        }

        // These controllers may be unset, so each is stepped only when present.
        if (spellControllerModel != null)
        {
            spellControllerModel.updatePhysics();
        }

        if (orbFieldCM != null)
        {
            orbFieldCM.updatePhysics();
        }

        if (manaCM != null)
        {
            manaCM.updatePhysics();
        }

        if (monsterCreator != null)
        {
            monsterCreator.updatePhysics();
        }

        size = baseInfoDisplays.size();
        for (i = 0; i < size; i++)
        {
            baseInfoDisplays.get(i).updatePhysics();
        }
        size = otherObjects.size();
        for (i = 0; i < size; i++)
        {
            otherObjects.get(i).updatePhysics();
        }

        SpellsCooldownManager.instance.updateCooldowns();

        // The end-game check runs last, after every object has been stepped in this update.
        GameLoader.currentLevel.checkEndGameConditions();
    }

    @Override
    protected BaseModel createClone()
    {
        return new WorldModel(true);
    }

    @Override
    public BaseModel clone()
    {
        // The logger calls bracket the whole deep copy, including doCopy below.
        Logger.instance.startClone();
        final BaseModel result = super.clone();
        Logger.instance.endClone();
        return result;
    }

    @Override
    protected void doCopy(ClonableElement clone)
    {
        super.doCopy(clone);
        WorldModel worldClone = (WorldModel) clone;
        // The background is cloned rather than shared, so bgModel must be set before cloning.
        worldClone.bgModel = (TileBackgroundModel) this.bgModel.clone();
        // drawList is transient, so its contents are copied into the clone's own list here.
        CloneUtils.cloneList(drawList, worldClone.drawList);
    }

    int t = 200;
    public ArrayList<CreepModel> creeps;
    public ArrayList<BaseModel> shoots;
    public ArrayList<BaseModel> buildings;
    public ArrayList<TargetHouseModel> targetHouses;
    public ArrayList<MonsterEnterPoint> enterPoints;
    public ArrayList<PossiblePortalPosition> possiblePortals;
    public ArrayList<BaseModel> summoners;
    /**
     * Transient: left out of Java serialization, so it is null in a deserialised world.
     */
    public transient ArrayList<BaseInfoDisplayModel> baseInfoDisplays;
    public ArrayList<BaseModel> otherObjects;

    /**
     * Also transient, and field initialisers do not run when a Serializable object is
     * deserialised, which is why prepareDrawList checks for null.
     */
    public transient ArrayList<ClonableElement> drawList = new ArrayList<ClonableElement>();

    public void prepareDrawList()
    {
        // Might not be initialized
        if (drawList == null)
        {
            // Both this model and its mClone get a fresh list, so doCopy has a list on each side.
            drawList = new ArrayList<ClonableElement>();
            ((WorldModel) mClone).drawList = new ArrayList<ClonableElement>();
        }

        // Clearing reuses the same list on every call instead of allocating a new one.
        drawList.clear();
        NoGCUtils.addAll(drawList, buildings);
        NoGCUtils.addAll(drawList, creeps);
        NoGCUtils.addAll(drawList, summoners);
        NoGCUtils.addAll(drawList, targetHouses);
        NoGCUtils.addAll(drawList, otherObjects);

        // Only the world objects added above are sorted; shoots, the mana and orb-field
        // controllers and the info displays are appended afterwards, so they always follow every
        // sorted element.
        NoGCUtils.sort(drawList);

        NoGCUtils.addAll(drawList, shoots);
        drawList.add(manaCM);
        drawList.add(orbFieldCM);
        NoGCUtils.addAll(drawList, baseInfoDisplays);
    }

    public MagicFieledCM spellControllerModel;
    public OrbFieldCM orbFieldCM;
    public ManaCM manaCM;
    public IWavesManager monsterCreator;
    public TileBackgroundModel bgModel;

    public static void setInstance(WorldModel injectWorld)
    {
        WorldModel.instance = injectWorld;
    }

    /**
     * Each texture resource is looked up again by its own name in GLTextures, and entries without
     * a resource are left unchanged.
     */
    public void renewTextures()
    {
        for (BaseModel creep : creeps)
        {
            if (creep.resource != null)
            {
                creep.resource = GLTextures.getInstance().findTexResource(creep.resource.name);
            }
        }
        for (BaseModel summoner : summoners)
        {
            if (summoner.resource != null)
            {
                summoner.resource = GLTextures.getInstance().findTexResource(summoner.resource.name);
            }
        }
        for (BaseModel building : buildings)
        {
            if (building.resource != null)
            {
                building.resource = GLTextures.getInstance().findTexResource(building.resource.name);
            }
        }
        for (BaseModel shoot : shoots)
        {
            if (shoot.resource != null)
            {
                shoot.resource = GLTextures.getInstance().findTexResource(shoot.resource.name);
            }
        }
        for (BaseModel house : targetHouses)
        {
            // Target houses that have a resource renew through their own renewTextures instead of
            // the plain name lookup.
            if (house instanceof TargetHouseModel && house.resource != null)
            {
                ((TargetHouseModel) house).renewTextures();
                continue;
            }
            if (house.resource != null)
            {
                house.resource = GLTextures.getInstance().findTexResource(house.resource.name);
            }
        }

        for (BaseModel obj : otherObjects)
        {
            if (obj.resource != null)
            {
                obj.resource = GLTextures.getInstance().findTexResource(obj.resource.name);
            }
        }

        // Unlike updatePhysics, these calls have no null checks, so the background, wave manager
        // and spell controller must all be set.
        bgModel.renewTextures();
        monsterCreator.renewTextures();
        spellControllerModel.renewTextures();

    }
}
