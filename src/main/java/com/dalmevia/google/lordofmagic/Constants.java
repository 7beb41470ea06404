/*
 * Holds the game's shared constants: pool sizes, hit points and mana rewards of creeps and
 * portals, timing, shot and element type codes, magic school and spell codes, analytics event
 * names and in-app product ids. Nested interfaces and classes group related codes, and most values
 * are plain ints or bytes compared by value. Fields declared in the nested interfaces are
 * implicitly public, static and final even where the keywords are left out. PACKAGE_NAME is not a
 * literal: it is read from the running application when the class is initialised.
 */
package com.dalmevia.google.lordofmagic;

public class Constants {

	/**
	 * Sizes of object pools and preallocated holders. As interface fields they are final, so none
	 * of them can be reassigned at run time.
	 */
	public static interface CACHE {
		public static int POST_ACTIONS_COUNT = 10;// size of post actions 
		public static int AI_PATH_CALCULATE_RUNNABLE = 10;// size of runnable to find path
		public static int GROUND_EFFECTS_COUNT = 2;
		public static int AI_SQUARE_HOLDERS = 1000;
		public static int FLOAT_4_ARRAY = 5;
		
		public static int BLOOM_EFFECTS_COUNT = 5;
		public static int EFFECTS_COUNT = 10;
		public static int NAPALM_EFFECTS = 1;
		public static int METEOR_EXPLOSIONS = 1;// size of explosions pool
		public static int LIGHT_BOLT_SEGMENT = 8;
		
		public static int MAGE_SHOOTS_MODELS = 5;
		public static int GEM_SHOOTS_MODELS = 5;
		public static int ORB_MODEL_COUNT = 3;
		public static int CRISTAL_BODER_MODELS = 5;
		public static int ICE_BALL_MODEL_COUNT = 5;
		public static int DEATH_SHOOT_MODEL_COUNT = 5;
		public static int FIRE_BALL_MODEL_COUNT = 5;
		
		public static int SPELL_COOLDOWN_HOLDERS = 5;
		
		public static int SIMPLE_MONSTERS_COUNT = 0;
		public static int MAGE_MONSTERS_COUNT = 0;
		public static int DESTROYER_MONSTERS_COUNT = 0;
		public static int FLY_MONSTERS_COUNT = 0;
	}
	
	/**
	 * The two shot variant codes are distinct small ints, so they can be compared with ==.
	 */
	public static interface MAGE_SHOOT_TYPE {
		public static int BORDER = 1;
		public static int SHIELD = 2;
	}

	public static final String FREE_PACKAGE_NAME = "com.blc.game.free.lordofmagic";
	/**
	 * Evaluated when Constants is first initialised, so LOMApplication.instance must already be
	 * set by then; if it is null, class initialisation fails with a NullPointerException.
	 */
	public static final String PACKAGE_NAME = LOMApplication.instance.getPackageName();

	public static interface MONSTER_TYPE {
		public static int MELEE_WEAK = 1;
		public static int MELEE_STRONG = 2;
		public static int FLY = 3;
		public static int MAGE = 4;
	}

	public static final float MANA_RESTORE_POINTS = 0.0039999997F;
	public static final int MAX_MANA = 100;
	public static final int SHIELD_POWER = 25;
	public static final int TARGET_HOUSE_HP = 30;
	public static final byte MONSTER_FRAMES_PER_ANIM = 4;

	public static final int MODEL_SIZE =43;
	public static final float SHOOT_SPEED = 0.006f;
	public static final float WHISP_SHOOT_SPEED = 0.016F;
	
	public static final int EFFECT_SIZE = 43;
	public static final int PREPARED_SPELL_SIZE =32;
	
	/**
	 * Intersection of chosen spell square and monsters model square Less 1 means it's more complicated to pick in
	 * shooting monster
	 */
	public static final float SHOOT_MODEL_INTERSECT_MULTIPLIER = 0.6f;

	public static final int CRISTAL_BORDER_STATE_HP = 5;
	public static final int LICH_MAX_LIFE = 2700;

	/**
	 * Each creep kind has three hit point variants, prefixed A_, H_ and V_. In every group of
	 * three the H_ value is the lowest and the V_ value the highest, e.g. simple creep 12 < 25 <
	 * 40.
	 */
	public static final int A_SIMPLE_CREEP_HP = 25;
	public static final int H_SIMPLE_CREEP_HP = 12;
	public static final int V_SIMPLE_CREEP_HP = 40;
	
	public static final int A_HEAVY_CREEP_HP = 51;
	public static final int H_HEAVY_CREEP_HP = 25;
	public static final int V_HEAVY_CREEP_HP = 81;
	
	public static final int A_MAGE_CREEP_HP = 38;
	public static final int H_MAGE_CREEP_HP = 15;
	public static final int V_MAGE_CREEP_HP = 57;
	
	public static final int A_FLY_CREEP_HP = 38;
	public static final int H_FLY_CREEP_HP = 15;
	public static final int V_FLY_CREEP_HP = 57;
	
	public static final int A_WHISP_HP = 30;
	public static final int H_WHISP_HP = 18;
	public static final int V_WHISP_HP = 48;
	
	/**
	 * Joining whisps get exactly twice the whisp value of the same variant, stored as float: 60,
	 * 36 and 96.
	 */
	public static final float A_JOINING_WHISP_HP = A_WHISP_HP * 2;
	public static final float H_JOINING_WHISP_HP = H_WHISP_HP * 2;
	public static final float V_JOINING_WHISP_HP = V_WHISP_HP * 2;
	
	/**
	 * Mana rewards are defined only for the H_ variant of each creep kind.
	 */
	public static final int H_MAGE_CREEP_MANA = 4;
	public static final int H_WHISP_MANA = 3;
	public static final int H_FLY_CREEP_MANA = 4;
	public static final int H_SIMPLE_CREEP_MANA = 3;
	public static final int H_HEAVY_CREEP_MANA = 6;
	
	public static final int MAX_ORBS_PER_FIGHT = 10;
	public static final int A_PORTAL_HP = 400;
	public static final int H_PORTAL_HP = 150;

	public static final byte UPDATE_PERIOD = 40;
	public static final String ERROR_UNEXP_LOGIC = "Unexpected logic";
	/**
	 * Derived from UPDATE_PERIOD: 40 / 2000 = 0.02. The cast to float is required, because integer
	 * division of 40 by 2000 would give 0.
	 */
	public static final float GAME_TIC = ((float) UPDATE_PERIOD) / 2000;
	/** the universal size of tile */
	public static final short TILE_SIZE = 64;
	/** the damage of a monster's hit */
	public static final short MONSTER_HIT_DMG = 5;
	/**
	 * This flag is independent of BuildConfig.DEBUG; here it is false while BuildConfig.DEBUG is
	 * true.
	 */
	public static final boolean DEBUG = false;

	public static final float SUN_X = 1.2F;
	public static final float SUN_Y = 0.5F;
	public static final float SUN_Z = 1.5F;

	public static final float LICH_BASE_DMG1 = 2f;
	public static final float LICH_BASE_DMG2 = 3f;
	public static final float LICH_BASE_DMG3 = 4f;

	/**
	 * Each attack code is the move code for the same direction plus four, e.g. MOVE_LEFT 4 and
	 * ATTACK_LEFT 8. Because the values are boxed Integers rather than compile-time constants,
	 * they cannot be used as switch case labels.
	 */
	public interface ANIM_TYPE {
		public static final Integer MOVE_FRONT = 1;
		public static final Integer MOVE_BACK = 2;
		public static final Integer MOVE_RIGHT = 3;
		public static final Integer MOVE_LEFT = 4;

		public static final Integer ATTACK_FRONT = 5;
		public static final Integer ATTACK_BACK = 6;
		public static final Integer ATTACK_RIGHT = 7;
		public static final Integer ATTACK_LEFT = 8;
	}

	/**
	 * Each value is a different single bit (1, 2, 4), so several properties fit in one long and
	 * each is tested with a bitwise AND.
	 */
	public static interface PROPERTIES {
		public static final long DRAW_ON_TOP = 1;
		public static final long SLOWED = 2;
		public static final long BURN = 4;
	}

	/** the ID all settings use */
	public static final String SETTINGS_ID_STRING = "GP ";

	public static final byte FRAMES_PER_EFFECT = 3;

	public static final String DRAWABLE_RES = "drawable";
	public static final String STRING_RES = "string";
	/**
	 * OpenGL ES extension name for compressed paletted textures.
	 */
	public static final String GL_COMPRESSED_PALLETE_EXT = "GL_OES_compressed_paletted_texture";

	public static final boolean IS_GOOGLE_BUILD = true;

	public static final String VIDEO_LINK = "http://www.youtube.com/watch?v=7fs1hJVCMH4";

	public static interface LICH_TYPES {
		public static int WEAK = 1;
		public static int MEDIUM = 2;
		public static int STRONG = 3;
	}

	/**
	 * Analytics keys and event names. Six of the E_ names end in an underscore and read as
	 * prefixes, while E_GOT_FREE_ORBS and E_GET_FREE_ORBS are complete names.
	 */
	public static final class Flurry {

		public static final String KEY_GOOGLE = "YOUR_FLURRY_GOOGLE_KEY";
		public static final String KEY_AMAZON = "YOUR_FLURRY_AMAZON_KEY";

		public static final String EXTRA_COUNT = "EXTRA_COUNT";
		public static final String EXTRA_COMPLEATED_LEVELS_COUNT = "EXTRA_COMPLEATED_LEVELS_COUNT";
		
		public static final String E_BUY_ORBS = "BUY_ORBS_";
		public static final String E_BOUGHT_ORBS = "BOUGHT_ORBS_";
		public static final String E_LEVEL_UNLOCK = "UNLOCKED_LV_";
		public static final String E_LEVEL_COPL = "COMPLETED_LV_";
		public static final String E_LEVEL_FAILED = "FAILED_LV_";
		public static final String E_SCREEN = "SCREEN_";
		public static final String E_GOT_FREE_ORBS = "GOT_FREE_ORBS";
		public static final String E_GET_FREE_ORBS = "GET_FREE_ORBS";
		
	}
	
	
	/**
	 * In-app product ids for four orb packs.
	 */
	public static final class GIAP {
		
		public static final String ORB_25 = "lom_item_orb25";
		public static final String ORB_100 = "lom_item_orb100";
		public static final String ORB_300 = "lom_item_orb300";
		public static final String ORB_500 = "lom_item_orb500";
				
		
	}
	
	public static interface ITEM_PROPETIES {
		public static int CYCLE_ANIMATION = 1;
		public static int ANIM_IDX = 2;
	}
	
	public static interface CMP_TYPE {
		public static byte MOVABLE = 1;
		public static byte ATTACKING = 2;
	}
	
	/**
	 * IGNORE is 100, well apart from the other configuration codes, which run from 1 to 12.
	 */
	public static interface ITEM_CONFIG{
		public static int IGNORE = 100;
		public static int BACKGROUND = 1;
		public static int SIMPLE_COMPONENT = 2;
		public static int TARGET_HOUSE = 3;
		public static int ENTRY_POINT = 11;
		public static int PORTAL_POSITION = 12;
	}
	
	/**
	 * Byte codes for game element kinds. All values are distinct and fit in a signed byte, the
	 * largest being 123. NONE is -1 and DEFAULT is 0, so a code can be checked against both before
	 * use.
	 */
	public static interface ELEMENT_TYPE{
		public static byte NONE = -1;
		public static byte DEFAULT = 0;
		public static byte WORLD = 1;
		
		public static byte TILE_BACKGROUND = 5;
		
		public static byte TARGET_HOUSE_MODEL = 6;
		
		public static byte CRISTAL_BORDER = 15;
		public static byte LICH = 16;
		public static byte WHISP = 17;
		public static byte WHISP_GROUP = 18;
		public static byte WHISP_JOINING = 19;
		
		public static byte SIMPLE_MONSTER = 11;
		public static byte DESTROYER_MONSTER = 12;
		public static byte FLY_MONSTER = 13;
		public static byte MAGE_MONSTER = 14;
		
		public static byte CH_ICE_BALLS = 45;
		public static byte CH_F_LAVA_BALL = 47;
		
		public static byte CH_D_STATUE = 46;
		
		public static byte SLOW_SHOOT = 55;
		public static byte MAGE_SHOOT = 50;
		
		public static byte FIREBALL_SPELL = 40;
		public static byte DEATH_SHOOT_SPELL = 41;
		public static byte ORB_SPELL = 43;
		public static byte ICEBALL_SPELL = 42;
		public static byte METEOR_SPELL = 122;
		public static byte FIRERAIN_SPELL = 123;
		
		public static byte WAVES_DISPLAY = 104;
		public static byte MANA_CM = 103;
		
		public static byte ORB_CM = 106;
		
		public static byte SPELLS_COOLDOWN_DISPLAY = 105;
		
	}
	
	public static final float ICE_MONSTER_MOVE_SPEED = 0.0006f;
	
	public static interface MAGIC_SCHOOLS{
		public static int FIRE = 1;
		public static int ICE = 2;
		public static int DEATH = 3;
		public static int OTHER = 4;
		public static int ORB = 5;	
	}
	
	/**
	 * S1 to S8 take 1 to 8 and U1 to U3 take 11 to 13. The two ranges never overlap, so any code
	 * above 10 is a U spell.
	 */
	public static interface MAGIC_SCHOOL_SPELLS{
		public static int S1 = 1;
		public static int S2 = 2;
		public static int S3 = 3;
		public static int S4 = 4;
		public static int S5 = 5;
		public static int S6 = 6;
		public static int S7 = 7;
		public static int S8 = 8;
		public static int U1 = 11;
		public static int U2 = 12;
		public static int U3 = 13;
	}

}
