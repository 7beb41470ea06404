/*
 * Keeps one static object pool per pooled type (spell and shot models, monsters, visual effects,
 * AI helpers, cooldown holders, post actions and four-float arrays) so objects can be handed out
 * again after use. init builds each pool from a size constant in Constants.CACHE and a creator
 * callback, and it must run before any getter or recycle method, because until then every pool
 * field is null and any call throws a NullPointerException. Callers take objects through the typed
 * getters or through get(type), and return them through the matching recycle method or through
 * recycle(model), which picks the pool from the model's type byte.
 */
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

public class RecycledObjFactory {

    private static final String TAG = "RecycledObjFactory";

    /**
     * Pool fields, all null until init assigns them; how each is reached varies, for example the
     * four monster pools are only reached through get(type), and deathShootModels, iceBallModels
     * and gemShoots only through get and recycle(model).
     */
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
    /**
     * Public, so code outside the factory can reach this pool directly, besides getAISquareHolder
     * and the two recycle methods below.
     */
    public static RecycledModelsArrayList<SimpleSquareHolder> aiSquareHolders;
    public static RecycledModelsArrayList<SpellsCooldownManager.Holder> spellCooldownHolders;
    private static RecycledModelsArrayList<ExplosionEffect> meteorExplosion;
    private static RecycledModelsArrayList<NapalmEffect> napalmEffects;
    private static RecycledModelsArrayList<float[]> farrays;
    /**
     * No getter or recycle method in this class touches this pool, so every use goes through this
     * public field.
     */
    public static RecycledModelsArrayList<LightBoltSegment> lightBoltSegments;
    private static RecycledModelsArrayList<BloomEffect> bloomEffects;
    private static RecycledModelsArrayList<PostAction> postActions;

    /**
     * Assigns all 21 pool fields, so calling it a second time drops the old pools together with
     * any objects they held; each pool gets its capacity constant and a creator that returns a new
     * instance of its type.
     */
    public static void init() {
        fireBallModels = new RecycledModelsArrayList<FireBallModel>(Constants.CACHE.FIRE_BALL_MODEL_COUNT, new RecycledModelCreator<FireBallModel>() {
            @Override
            public FireBallModel create() {
                return new FireBallModel(false);
            }
        });
        orbModels = new RecycledModelsArrayList<OrbModel>(Constants.CACHE.ORB_MODEL_COUNT, new RecycledModelCreator<OrbModel>() {
            @Override
            public OrbModel create() {
                return new OrbModel(false);
            }
        });
        deathShootModels = new RecycledModelsArrayList<DeathShootModel>(Constants.CACHE.DEATH_SHOOT_MODEL_COUNT, new RecycledModelCreator<DeathShootModel>() {
            @Override
            public DeathShootModel create() {
                return new DeathShootModel(false);
            }
        });

        iceBallModels = new RecycledModelsArrayList<IceBallModel>(Constants.CACHE.ICE_BALL_MODEL_COUNT, new RecycledModelCreator<IceBallModel>() {
            @Override
            public IceBallModel create() {
                return new IceBallModel(false);
            }
        });

        postActions = new RecycledModelsArrayList<PostAction>(Constants.CACHE.POST_ACTIONS_COUNT, new RecycledModelCreator<PostAction>() {
            public PostAction create() {
                return new PostAction();
            }
        });

        animEffects = new RecycledModelsArrayList<AnimEffect>(Constants.CACHE.EFFECTS_COUNT, new RecycledModelCreator<AnimEffect>() {
            public AnimEffect create() {
                return new AnimEffect();
            }
        });

        bloomEffects = new RecycledModelsArrayList<BloomEffect>(Constants.CACHE.BLOOM_EFFECTS_COUNT, new RecycledModelCreator<BloomEffect>() {
            public BloomEffect create() {
                return new BloomEffect();
            }
        });

        simpleMonsters = new RecycledModelsArrayList<SimpleMonsterModel>(Constants.CACHE.SIMPLE_MONSTERS_COUNT, new RecycledModelCreator<SimpleMonsterModel>() {
            @Override
            public SimpleMonsterModel create() {
                return new SimpleMonsterModel(false);
            }
        });

        destrMonsters = new RecycledModelsArrayList<DestroyerMonsterModel>(Constants.CACHE.DESTROYER_MONSTERS_COUNT, new RecycledModelCreator<DestroyerMonsterModel>() {
            @Override
            public DestroyerMonsterModel create() {
                return new DestroyerMonsterModel(false);
            }
        });

        flyMonsters = new RecycledModelsArrayList<FlyMonsterModel>(Constants.CACHE.FLY_MONSTERS_COUNT, new RecycledModelCreator<FlyMonsterModel>() {
            @Override
            public FlyMonsterModel create() {
                return new FlyMonsterModel(false);
            }
        });

        mageMonsters = new RecycledModelsArrayList<MageMonsterModel>(Constants.CACHE.MAGE_MONSTERS_COUNT, new RecycledModelCreator<MageMonsterModel>() {
            @Override
            public MageMonsterModel create() {
                return new MageMonsterModel(false);
            }
        });

        aiPathCalculateRunnables = new RecycledModelsArrayList<AIPathCalculateRunnable>(Constants.CACHE.AI_PATH_CALCULATE_RUNNABLE, new RecycledModelCreator<AIPathCalculateRunnable>() {
            public AIPathCalculateRunnable create() {
                return new AIPathCalculateRunnable();
            }
        });

        aiSquareHolders = new RecycledModelsArrayList<SimpleSquareHolder>(Constants.CACHE.AI_SQUARE_HOLDERS, new RecycledModelCreator<SimpleSquareHolder>() {
            public SimpleSquareHolder create() {
                return new SimpleSquareHolder();
            }
        });

        // Unlike the other creators this one asks SpellsCooldownManager.instance for the holder,
        // so whenever the pool runs it that instance must already be set, otherwise a
        // NullPointerException is thrown.
        spellCooldownHolders = new RecycledModelsArrayList<SpellsCooldownManager.Holder>(Constants.CACHE.SPELL_COOLDOWN_HOLDERS, new RecycledModelCreator<SpellsCooldownManager.Holder>() {
            public SpellsCooldownManager.Holder create() {
                return SpellsCooldownManager.instance.createHolder();
            }
        });

        cristalModels = new RecycledModelsArrayList<CristalBorderModel>(Constants.CACHE.CRISTAL_BODER_MODELS, new RecycledModelCreator<CristalBorderModel>() {
            public CristalBorderModel create() {
                return new CristalBorderModel(false);
            }
        });

        mageShoots = new RecycledModelsArrayList<MageShootModel>(Constants.CACHE.MAGE_SHOOTS_MODELS, new RecycledModelCreator<MageShootModel>() {
            @Override
            public MageShootModel create() {
                return new MageShootModel(false);
            }
        });

        gemShoots = new RecycledModelsArrayList<SlowShootModel>(Constants.CACHE.GEM_SHOOTS_MODELS, new RecycledModelCreator<SlowShootModel>() {
            @Override
            public SlowShootModel create() {
                return new SlowShootModel(false);
            }
        });

        meteorExplosion = new RecycledModelsArrayList<ExplosionEffect>(Constants.CACHE.METEOR_EXPLOSIONS, new RecycledModelCreator<ExplosionEffect>() {
            @Override
            public ExplosionEffect create() {
                return new ExplosionEffect(300);
            }
        });

        napalmEffects = new RecycledModelsArrayList<NapalmEffect>(Constants.CACHE.NAPALM_EFFECTS, new RecycledModelCreator<NapalmEffect>() {
            @Override
            public NapalmEffect create() {
                return new NapalmEffect();
            }
        });

        // Every array this creator makes has length 4; recycleFloatArray pools whatever array it
        // is given, with no length check or reset here.
        farrays = new RecycledModelsArrayList<float[]>(Constants.CACHE.FLOAT_4_ARRAY, new RecycledModelCreator<float[]>() {
            @Override
            public float[] create() {
                return new float[4];
            }
        });

        lightBoltSegments = new RecycledModelsArrayList<LightBoltSegment>(Constants.CACHE.LIGHT_BOLT_SEGMENT, new RecycledModelCreator<LightBoltSegment>() {
            @Override
            public LightBoltSegment create() {
                return new LightBoltSegment();
            }
        });
    }

    /**
     * The typed getters return exactly what their pool gives back, with no null check, so any null
     * from a pool reaches the caller.
     */
    public static FireBallModel getFireballModel() {
        return fireBallModels.getRecycledModel();
    }

    public static OrbModel getOrbModel() {
        return orbModels.getRecycledModel();
    }

    public static PostAction getPostAction() {
        PostAction a = postActions.getRecycledModel();
        // The only getter here that guards a null from its pool: it falls back to a fresh
        // PostAction, so it never returns null.
        if(a == null) a = new PostAction();
        return a;
    }

    public static MageShootModel getMageShoot() {
        return mageShoots.getRecycledModel();
    }

    public static AnimEffect getAnimEffect() {
        return animEffects.getRecycledModel();
    }

    public static BloomEffect getBloomEffect() {
        return bloomEffects.getRecycledModel();
    }

    /**
     * These two methods take the class lock, so a get and a recycle on this pool from different
     * threads cannot run at the same time; no other pool method here takes any lock.
     */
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
     * These recycle methods only add the object back to its pool; none of them calls clear or
     * resets the object here, unlike recycle(model) for the four spell types.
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
     * Drains the caller's list: each pass removes element 0 and adds it to the pool, so the
     * holders enter the pool in list order and the list ends empty; with 3 holders the loop runs
     * three times, and every remove(0) shifts the remaining elements left.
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
     * Picks the pool from model.type and casts to that pool's class, so a null model throws a
     * NullPointerException and a type byte that does not match the object's class throws a
     * ClassCastException before anything is added; types with no case here, such as the monster
     * types, are silently left out of every pool.
     */
    public static void recycle(BaseModel model) {
        switch (model.type) {
            case Constants.ELEMENT_TYPE.FIREBALL_SPELL: {
                fireBallModels.add((FireBallModel) model);
                // The four spell types are cleared right after being pooled, while MAGE_SHOOT,
                // CRISTAL_BORDER and SLOW_SHOOT go back without any clear call here.
                model.clear();
                break;
            }
            case Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL: {
                deathShootModels.add((DeathShootModel) model);
                model.clear();
                break;
            }
            case Constants.ELEMENT_TYPE.ICEBALL_SPELL: {
                iceBallModels.add((IceBallModel) model);
                model.clear();
                break;
            }
            case Constants.ELEMENT_TYPE.ORB_SPELL: {
                orbModels.add((OrbModel) model);
                model.clear();
                break;
            }
            case Constants.ELEMENT_TYPE.MAGE_SHOOT: {
                mageShoots.add((MageShootModel) model);
                break;
            }
            case Constants.ELEMENT_TYPE.CRISTAL_BORDER: {
                cristalModels.add((CristalBorderModel) model);
                break;
            }
            case Constants.ELEMENT_TYPE.SLOW_SHOOT: {
                gemShoots.add((SlowShootModel) model);
                break;
            }
        }
    }

    /**
     * Maps a type byte to its pool and returns that pool's result unchanged; for example
     * get(SIMPLE_MONSTER) reads simpleMonsters, while CRISTAL_BORDER has no case, so cristal
     * borders must come from getCristalBorder.
     */
    public static BaseModel get(byte type) {
        BaseModel recycledModel;
        switch (type) {
            case Constants.ELEMENT_TYPE.FIREBALL_SPELL:
                recycledModel = getFireballModel();
                break;
            case Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL:
                recycledModel = deathShootModels.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.ICEBALL_SPELL:
                recycledModel = iceBallModels.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.ORB_SPELL:
                recycledModel = getOrbModel();
                break;
            case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
                recycledModel = simpleMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
                recycledModel = destrMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.FLY_MONSTER:
                recycledModel = flyMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.MAGE_MONSTER:
                recycledModel = mageMonsters.getRecycledModel();
                break;
            case Constants.ELEMENT_TYPE.MAGE_SHOOT:
                recycledModel = getMageShoot();
                break;
            case Constants.ELEMENT_TYPE.SLOW_SHOOT:
                recycledModel = gemShoots.getRecycledModel();
                break;
            default:
                // Any type without a case lands here and throws instead of returning null.
                throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
        }
        return recycledModel;
    }

}
