package com.dalmevia.google.lordofmagic;

import com.dalmevia.google.lordofmagic.ai.AIPathCalculateRunnable;
import com.dalmevia.google.lordofmagic.ai.SimpleSquareHolder;
import com.dalmevia.google.lordofmagic.physics.PostAction;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CristalBorderModel;
import com.dalmevia.google.lordofmagic.physics.model.DeathShootModel;
import com.dalmevia.google.lordofmagic.physics.model.DestroyerMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.FireBallModel;
import com.dalmevia.google.lordofmagic.physics.model.FlyMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.IceBallModel;
import com.dalmevia.google.lordofmagic.physics.model.MageMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.MageShootModel;
import com.dalmevia.google.lordofmagic.physics.model.OrbModel;
import com.dalmevia.google.lordofmagic.physics.model.SimpleMonsterModel;
import com.dalmevia.google.lordofmagic.physics.model.SlowShootModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.BloomEffect;
import com.dalmevia.google.lordofmagic.ui.ligheffect.LightBoltSegment;
import com.dalmevia.google.lordofmagic.ui.particle.ExplosionEffect;
import com.dalmevia.google.lordofmagic.ui.particle.NapalmEffect;

import java.util.ArrayList;

/**
 * Static pools of reusable game objects, so shots, effects and AI helpers can be reused rather
 * than allocated anew. All pools are null until init() runs.
 */
public class RecycledObjFactory {

    private static final String TAG = "RecycledObjFactory";

    private static RecycledModelsArrayList<FireBallModel> fireBallModels;
    private static RecycledModelsArrayList<DeathShootModel> deathShootModels;
    private static RecycledModelsArrayList<SlowShootModel> gemShoots;
    private static RecycledModelsArrayList<IceBallModel> iceBallModels;
    private static RecycledModelsArrayList<OrbModel> orbModels;
    private static RecycledModelsArrayList<MageShootModel> mageShoots;
    private static RecycledModelsArrayList<AnimEffect> animEffects;
    private static RecycledModelsArrayList<CristalBorderModel> cristalModels;
    private static RecycledModelsArrayList<SimpleMonsterModel> simpleMonsters;
    private static RecycledModelsArrayList<DestroyerMonsterModel> destrMonsters;
    private static RecycledModelsArrayList<FlyMonsterModel> flyMonsters;
    private static RecycledModelsArrayList<MageMonsterModel> mageMonsters;
    private static RecycledModelsArrayList<AIPathCalculateRunnable> aiPathCalculateRunnables;
    public static RecycledModelsArrayList<SimpleSquareHolder> aiSquareHolders;
    public static RecycledModelsArrayList<SpellsCooldownManager.Holder> spellCooldownHolders;
    private static RecycledModelsArrayList<ExplosionEffect> meteorExplosion;
    private static RecycledModelsArrayList<NapalmEffect> napalmEffects;
    private static RecycledModelsArrayList<float[]> farrays;
    public static RecycledModelsArrayList<LightBoltSegment> lightBoltSegments;
    private static RecycledModelsArrayList<BloomEffect> bloomEffects;
    private static RecycledModelsArrayList<PostAction> postActions;

    /**
     * Must run before any getter or recycle call, since every pool field starts null. Each creator
     * builds a fresh object whenever its pool needs one.
     */
    public static void init() {
        fireBallModels = new RecycledModelsArrayList<FireBallModel>(5, new RecycledModelCreator<FireBallModel>() {
            @Override
            public FireBallModel create() {
                FireBallModel model = new FireBallModel(false);
                return model;
            }
        });
        orbModels = new RecycledModelsArrayList<OrbModel>(3, new RecycledModelCreator<OrbModel>() {
            @Override
            public OrbModel create() {
                OrbModel model = new OrbModel(false);
                return model;
            }
        });
        deathShootModels = new RecycledModelsArrayList<DeathShootModel>(5, new RecycledModelCreator<DeathShootModel>() {
            @Override
            public DeathShootModel create() {
                DeathShootModel model = new DeathShootModel(false);
                return model;
            }
        });

        iceBallModels = new RecycledModelsArrayList<IceBallModel>(5, new RecycledModelCreator<IceBallModel>() {
            @Override
            public IceBallModel create() {
                IceBallModel model = new IceBallModel(false);
                return model;
            }
        });

        // getPostAction also falls back to a plain new PostAction if this pool returns null.
        postActions = new RecycledModelsArrayList<PostAction>(10, new RecycledModelCreator<PostAction>() {
            public PostAction create() {
                return new PostAction();
            }
        });

        animEffects = new RecycledModelsArrayList<AnimEffect>(10, new RecycledModelCreator<AnimEffect>() {
            public AnimEffect create() {
                return new AnimEffect();
            }
        });

        bloomEffects = new RecycledModelsArrayList<BloomEffect>(5, new RecycledModelCreator<BloomEffect>() {
            public BloomEffect create() {
                return new BloomEffect();
            }
        });

        simpleMonsters = new RecycledModelsArrayList<SimpleMonsterModel>(0, new RecycledModelCreator<SimpleMonsterModel>() {
            @Override
            public SimpleMonsterModel create() {
                SimpleMonsterModel model = new SimpleMonsterModel(false);
                return model;
            }
        });

        destrMonsters = new RecycledModelsArrayList<DestroyerMonsterModel>(0, new RecycledModelCreator<DestroyerMonsterModel>() {
            @Override
            public DestroyerMonsterModel create() {
                DestroyerMonsterModel model = new DestroyerMonsterModel(false);
                return model;
            }
        });

        flyMonsters = new RecycledModelsArrayList<FlyMonsterModel>(0, new RecycledModelCreator<FlyMonsterModel>() {
            @Override
            public FlyMonsterModel create() {
                FlyMonsterModel model = new FlyMonsterModel(false);
                return model;
            }
        });

        mageMonsters = new RecycledModelsArrayList<MageMonsterModel>(0, new RecycledModelCreator<MageMonsterModel>() {
            @Override
            public MageMonsterModel create() {
                MageMonsterModel model = new MageMonsterModel(false);
                return model;
            }
        });

        aiPathCalculateRunnables = new RecycledModelsArrayList<AIPathCalculateRunnable>(10, new RecycledModelCreator<AIPathCalculateRunnable>() {
            public AIPathCalculateRunnable create() {
                return new AIPathCalculateRunnable();
            }
        });

        // AI square holders get by far the largest starting figure here, 1000 against 10 or fewer
        // for every other pool.
        aiSquareHolders = new RecycledModelsArrayList<SimpleSquareHolder>(1000, new RecycledModelCreator<SimpleSquareHolder>() {
            public SimpleSquareHolder create() {
                return new SimpleSquareHolder();
            }
        });

        // New holders come from SpellsCooldownManager.instance, so that instance must already
        // exist whenever this pool has to create one.
        spellCooldownHolders = new RecycledModelsArrayList<SpellsCooldownManager.Holder>(5, new RecycledModelCreator<SpellsCooldownManager.Holder>() {
            public SpellsCooldownManager.Holder create() {
                return SpellsCooldownManager.instance.createHolder();
            }
        });

        cristalModels = new RecycledModelsArrayList<CristalBorderModel>(5, new RecycledModelCreator<CristalBorderModel>() {
            public CristalBorderModel create() {
                return new CristalBorderModel(false);
            }
        });

        mageShoots = new RecycledModelsArrayList<MageShootModel>(5, new RecycledModelCreator<MageShootModel>() {
            @Override
            public MageShootModel create() {
                return new MageShootModel(false);
            }
        });

        gemShoots = new RecycledModelsArrayList<SlowShootModel>(5, new RecycledModelCreator<SlowShootModel>() {
            @Override
            public SlowShootModel create() {
                return new SlowShootModel(false);
            }
        });

        meteorExplosion = new RecycledModelsArrayList<ExplosionEffect>(1, new RecycledModelCreator<ExplosionEffect>() {
            @Override
            public ExplosionEffect create() {
                return new ExplosionEffect(300);
            }
        });

        napalmEffects = new RecycledModelsArrayList<NapalmEffect>(1, new RecycledModelCreator<NapalmEffect>() {
            @Override
            public NapalmEffect create() {
                return new NapalmEffect();
            }
        });

        // Every array this pool creates holds 4 floats. Arrays given back through
        // recycleFloatArray join the same pool, so they should be 4 long too.
        farrays = new RecycledModelsArrayList<float[]>(5, new RecycledModelCreator<float[]>() {
            @Override
            public float[] create() {
                return new float[4];
            }
        });

        lightBoltSegments = new RecycledModelsArrayList<LightBoltSegment>(8, new RecycledModelCreator<LightBoltSegment>() {
            @Override
            public LightBoltSegment create() {
                return new LightBoltSegment();
            }
        });
    }

    public static FireBallModel getFireballModel() {
        return fireBallModels.getRecycledModel();
    }

    public static OrbModel getOrbModel() {
        return orbModels.getRecycledModel();
    }

    /**
     * Unlike the other getters, this one never returns null: if the pool yields null, a new
     * PostAction is built here.
     */
    public static PostAction getPostAction() {
        PostAction a = postActions.getRecycledModel();
        if(a == null) a = new PostAction();
        return a;
    }

    public static MageShootModel getMageShoot() {
        return mageShoots.getRecycledModel();
    }

    public static AnimEffect getAnimEffect() {
        AnimEffect ef = animEffects.getRecycledModel();
        return ef;
    }

    public static BloomEffect getBloomEffect() {
        BloomEffect ef = bloomEffects.getRecycledModel();
        return ef;
    }

    public static synchronized AIPathCalculateRunnable getAIPathCalculateRunnable() {
        return aiPathCalculateRunnables.getRecycledModel();
    }

    public static SimpleSquareHolder getAISquareHolder() {
        return aiSquareHolders.getRecycledModel();
    }

    public static CristalBorderModel getCristalBorder() {
        return cristalModels.getRecycledModel();
    }

    public static ExplosionEffect getExplosion() {
        return meteorExplosion.getRecycledModel();
    }

    public static NapalmEffect getNapalm() {
        return napalmEffects.getRecycledModel();
    }

    public static float[] getFloatArray() {
        return farrays.getRecycledModel();
    }

    /**
     * The array is pooled as given; its contents are not reset.
     */
    public static void recycleFloatArray(float[] f) {
        farrays.add(f);
    }

    public static SpellsCooldownManager.Holder getSpellCooldownHolder() {
        return spellCooldownHolders.getRecycledModel();
    }

    public static void recycleSpellCooldownHolder(SpellsCooldownManager.Holder h) {
        spellCooldownHolders.add(h);
    }

    public static void recycleExplosion(ExplosionEffect eff) {
        meteorExplosion.add(eff);
    }

    public static void recycleNapalm(NapalmEffect eff) {
        napalmEffects.add(eff);
    }

    public static void recyclePostAction(PostAction action) {
        postActions.add(action);
    }

    public static void recycleAnimEffect(AnimEffect e) {
        animEffects.add(e);
    }

    public static void recycleBloomEffect(BloomEffect e) {
        bloomEffects.add(e);
    }

    public static synchronized void recycleAIPathCalculateRunnable(AIPathCalculateRunnable e) {
        aiPathCalculateRunnables.add(e);
    }

    /**
     * Moves every holder into the pool, so the caller's list is empty on return. Holders are taken
     * from the front one at a time.
     */
    public static void recycleAISquareHolders(ArrayList<SimpleSquareHolder> holders) {
        while (!holders.isEmpty()) {
            aiSquareHolders.add(holders.remove(0));
        }
    }

    public static void recycleAISquareHolder(SimpleSquareHolder h) {
        aiSquareHolders.add(h);
    }

    /**
     * Returns a model to the pool that matches its type code, casting it to the class that code
     * maps to. A code not listed here is ignored and the model is not pooled. Only codes 40 to 43
     * are cleared here; 50, 15 and 55 go back without clear().
     */
    public static void recycle(BaseModel model) {
        switch (model.type) {
            // The add comes before clear(), so the model is already in the pool when it is
            // cleared.
            case 40: {
                fireBallModels.add((FireBallModel) model);
                model.clear();
                break;
            }
            case 41: {
                deathShootModels.add((DeathShootModel) model);
                model.clear();
                break;
            }
            case 42: {
                iceBallModels.add((IceBallModel) model);
                model.clear();
                break;
            }
            case 43: {
                orbModels.add((OrbModel) model);
                model.clear();
                break;
            }
            case 50: {
                mageShoots.add((MageShootModel) model);
                break;
            }
            case 15: {
                cristalModels.add((CristalBorderModel) model);
                break;
            }
            case 55: {
                gemShoots.add((SlowShootModel) model);
                break;
            }
        }
    }

    /**
     * Hands out a pooled model for a type code. Codes 11 to 14 come from the monster pools, which
     * recycle() never refills. Code 15 is accepted by recycle() but not here.
     */
    public static BaseModel get(byte type) {
        BaseModel recycledModel;
        switch (type) {
            case 40:
                recycledModel = getFireballModel();
                break;
            case 41:
                recycledModel = deathShootModels.getRecycledModel();
                break;
            case 42:
                recycledModel = iceBallModels.getRecycledModel();
                break;
            case 43:
                recycledModel = getOrbModel();
                break;
            case 11:
                recycledModel = simpleMonsters.getRecycledModel();
                break;
            case 12:
                recycledModel = destrMonsters.getRecycledModel();
                break;
            case 13:
                recycledModel = flyMonsters.getRecycledModel();
                break;
            case 14:
                recycledModel = mageMonsters.getRecycledModel();
                break;
            case 50:
                recycledModel = getMageShoot();
                break;
            case 55:
                recycledModel = gemShoots.getRecycledModel();
                break;
            // Any code without a pool, including 15, fails fast rather than returning null.
            default:
                throw new RuntimeException("Unexpected logic");
        }
        return recycledModel;
    }

}
