/*
 * Builds the lists of textures the game loads, without loading any pixels itself. Each populate
 * method registers drawable ids, each paired with a texture config, into a ResourcesList keyed by
 * drawable id that the caller passes in. populateDynamicResource picks one screen-specific method
 * from a DynamicTexturesSet value, while populatePreResource and populateGeneral cover the loading
 * screen and the shared textures. The add helpers wrap ids as single images, AnimationResource44
 * or AnimationResource42 atlases, monster sets with one animation per direction whose ids are
 * resolved from composed drawable names, or linked images that collect numbered variants. Every
 * method reads three static configs, and ITEM_CONFIG_NOT_COMPR turns uncompressed only once
 * populatePreResource or populateGeneral has run.
 */
package com.dalmevia.google.lordofmagic.res;

import javax.microedition.khronos.opengles.GL10;

import android.content.res.Resources;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures.DynamicTexturesSet;
import com.dalmevia.google.lordofmagic.res.GameResourcesLoader.ResourcesList;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.HashMap;

/**
 * Holds no instance fields. Every method writes only into the list or map passed to it, plus the
 * shared static configs, so one instance can serve any number of populate calls in any order,
 * subject to the ITEM_CONFIG_NOT_COMPR flag described below.
 */
public class GameResourcePopulate {

	/**
	 * Default sprite config: linear filtering and clamp-to-edge wrapping on both axes, so sampling
	 * at a sprite's border does not pull in texels from the opposite edge. The local txConfig
	 * variables in the populate methods refer to this same object rather than a copy, so mutating
	 * one of them would change it for every caller that uses ITEM_CONFIG.
	 */
	public static final GLTextureConfig ITEM_CONFIG = new GLTextureConfig(
			GL10.GL_LINEAR, 
			GL10.GL_LINEAR, 
			GL10.GL_CLAMP_TO_EDGE, 
			GL10.GL_CLAMP_TO_EDGE);	
	
	/**
	 * Cloned from ITEM_CONFIG when the class is initialised. Its isCompressed flag is cleared only
	 * inside populatePreResource and populateGeneral. populateDynamicResMap,
	 * populateDynamicResHome, the challenge methods and others also pass this config without
	 * clearing it, so if they run before either of those two, their entries see whatever
	 * isCompressed value the clone started with.
	 */
	public static final GLTextureConfig ITEM_CONFIG_NOT_COMPR = ITEM_CONFIG.clone();
	/**
	 * Same linear filtering as ITEM_CONFIG but with GL_REPEAT on both axes, so texture coordinates
	 * outside 0..1 wrap around. It is used for the tiling images registered at the end of
	 * populateGeneral.
	 */
	public static final GLTextureConfig REPEATE_CONFIG = new GLTextureConfig(
			GL10.GL_LINEAR, 
			GL10.GL_LINEAR, 
			GL10.GL_REPEAT, 
			GL10.GL_REPEAT);	
	
	/**
	 * Registers only the two loading-screen textures. The larger sets come from populateGeneral
	 * and populateDynamicResource.
	 */
	public void populatePreResource(ResourcesList resToLoad) {
		
		// Must come before the addImage call below, because that entry is built with this shared
		// object, and this assignment is what makes it differ from ITEM_CONFIG.
		ITEM_CONFIG_NOT_COMPR.isCompressed = false;
		
		addImage(R.drawable.resource_loader_bg, "resource_loader_bg", ITEM_CONFIG_NOT_COMPR, resToLoad);
		// The progress texture keeps plain ITEM_CONFIG, so unlike the background it is not forced
		// uncompressed.
		addImage(R.drawable.resource_loader_progress, "resource_loader_progress", ITEM_CONFIG, resToLoad);
	}
	
	/**
	 * Registers the textures shared across screens: fonts, spell effects, UI panels, buttons,
	 * skill icons and, after txConfig is switched further down, tiling backgrounds. It repeats the
	 * isCompressed reset so that the uncompressed config is correct even when populatePreResource
	 * was never called.
	 */
	public void populateGeneral(ResourcesList resources) {
		ITEM_CONFIG_NOT_COMPR.isCompressed = false;
		
		// Ten font textures: a regular and a bold one for the unsuffixed set and for each of the
		// rus, de, fr and it suffixes, all on ITEM_CONFIG.
		addImage(R.drawable.font, "font", ITEM_CONFIG, resources);		
		addImage(R.drawable.font_bold, "font_bold", ITEM_CONFIG, resources);
		addImage(R.drawable.font_rus, "font_rus", ITEM_CONFIG, resources);
		addImage(R.drawable.font_bold_rus, "font_bold_rus", ITEM_CONFIG, resources);			
		addImage(R.drawable.font_de, "font_de", ITEM_CONFIG, resources);
		addImage(R.drawable.font_de_bold, "font_de_bold", ITEM_CONFIG, resources);
		addImage(R.drawable.font_fr, "font_fr", ITEM_CONFIG, resources);
		addImage(R.drawable.font_fr_bold, "font_fr_bold", ITEM_CONFIG, resources);
		addImage(R.drawable.font_it, "font_it", ITEM_CONFIG, resources);
		addImage(R.drawable.font_it_bold, "font_it_bold", ITEM_CONFIG, resources);
		// help_death2 is registered with the general set, while the other help images go through
		// populateHelpTopicRes into a separate map.
		addAtlasImage44(R.drawable.help_death2, "help_death2", ITEM_CONFIG, resources);
		
		addImage(R.drawable.mode_elemental, "mode_elemental", ITEM_CONFIG, resources);
		// In this group only mode_icon_highlight uses the uncompressed config. Its elemental
		// counterpart stays on ITEM_CONFIG.
		addImage(R.drawable.mode_icon_highlight, "mode_icon_highlight", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.mode_icon_highlight_elemental, "mode_icon_highlight_elemental", ITEM_CONFIG, resources);
		addImage(R.drawable.mode_check_icon, "mode_check_icon", ITEM_CONFIG, resources);				
		
		// An alias of ITEM_CONFIG, not a copy. The variable is reassigned to REPEATE_CONFIG later
		// in this method, which switches every later txConfig call to repeat wrapping.
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		// menu_bg is one of several entries in this method that pass ITEM_CONFIG_NOT_COMPR
		// directly instead of txConfig. The others include meteor_shadow, bloom, the buy and
		// normal button pairs, the loader atlas and the gray rank images.
		addImage(R.drawable.menu_bg, "menu_bg", ITEM_CONFIG_NOT_COMPR, resources);
		
		addImage(R.drawable.mage_shoot, "mage_shoot", txConfig, resources);
		addImage(R.drawable.lich_shoot, "lich_shoot", txConfig, resources);
		addImage(R.drawable.mage_shoot_shadow, "mage_shoot_shadow", txConfig, resources);
		
		addImage(R.drawable.stone_small, "stone_small", txConfig, resources);
		addImage(R.drawable.stone_big, "stone_big", txConfig, resources);
		addImage(R.drawable.field_1, "field_1", txConfig, resources);
		addImage(R.drawable.field_2, "field_2", txConfig, resources);
		addImage(R.drawable.energy_source, "energy_source", txConfig, resources);
		addImage(R.drawable.bush, "bush", txConfig, resources);
		
		addImage(R.drawable.poor_house, "poor_house", txConfig, resources);
		addImage(R.drawable.part_circle, "part_circle", txConfig, resources);
		addImage(R.drawable.meteor2, "meteor2", txConfig, resources);
		addImage(R.drawable.hit_golem_ground, "hit_golem_ground", txConfig, resources);
		
		addImage(R.drawable.meteor_shadow, "meteor_shadow", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.snow, "snow", txConfig, resources);
		// From here through tower_ice_shiled each image goes through addAtlasImage44, so it is
		// wrapped as an AnimationResource44 and registered under its own drawable id.
		addAtlasImage44(R.drawable.ulti2_fire, "ulti2_fire", txConfig, resources);
		addAtlasImage44(R.drawable.ice_demon, "ice_demon", txConfig, resources);
		addAtlasImage44(R.drawable.death_demon, "death_demon", txConfig, resources);
		addAtlasImage44(R.drawable.burn, "burn", txConfig, resources);
		addAtlasImage44(R.drawable.ulti1_slow, "ulti1_slow", txConfig, resources);
		addAtlasImage44(R.drawable.ulti2_death, "ulti2_death", txConfig, resources);
		addAtlasImage44(R.drawable.ulti1_death, "ulti1_death", txConfig, resources);
		addAtlasImage44(R.drawable.ice_frost, "ice_frost", txConfig, resources);
		addAtlasImage44(R.drawable.ice_frost_pulsation, "ice_frost_pulsation", txConfig, resources);
		
		addAtlasImage44(R.drawable.aura_2, "aura_2", txConfig, resources);
		addAtlasImage44(R.drawable.aura_1, "aura_1", txConfig, resources);
		addAtlasImage44(R.drawable.lich_power_buff, "lich_power_buff", txConfig, resources);
		addAtlasImage44(R.drawable.tower_ice_shiled, "tower_ice_shiled", txConfig, resources);
		
		addImage(R.drawable.lightning, "lightning", txConfig, resources);
		addImage(R.drawable.orb_bg, "orb_bg", txConfig, resources);
		addImage(R.drawable.orb_particle, "orb_particle", txConfig, resources);
		addAtlasImage44(R.drawable.orb_explosion, "orb_explosion", txConfig, resources);
		addAtlasImage44(R.drawable.orb_shoot, "orb_shoot", txConfig, resources);
		// orb_bg_lightning uses the AnimationResource42 wrapper instead of AnimationResource44.
		// The wrapper type is fixed per name here, and nothing in this class checks it against the
		// drawable.
		addAtlasImage42(R.drawable.orb_bg_lightning, "orb_bg_lightning", txConfig, resources);
		
		addImage(R.drawable.orb_particle, "orb_particle", txConfig, resources);
		addImage(R.drawable.orbs_icon_bonus, "orbs_icon_bonus", txConfig, resources);
		addImage(R.drawable.orbs_icon_gain, "orbs_icon_gain", txConfig, resources);
		addImage(R.drawable.orbs_icon_spent, "orbs_icon_spent", txConfig, resources);
		
		
		// Working on a clone instead of on txConfig keeps the texCropOES flag off the shared
		// ITEM_CONFIG and off every entry that uses it through an alias.
		GLTextureConfig oesConf = txConfig.clone();
		oesConf.texCropOES = true;
		
		// Only these three particle entries get the texCropOES config. Every txConfig entry after
		// them uses the unmodified ITEM_CONFIG again.
		addImage(R.drawable.fire1_inverted, "fire1_inverted", oesConf, resources);
		addImage(R.drawable.particle_ice_explosion, "particle_ice_explosion", oesConf, resources);
		addImage(R.drawable.particle_death_explosion, "particle_death_explosion", oesConf, resources);
		
		addImage(R.drawable.a_bush, "a_bush", txConfig, resources);
		
		addImage(R.drawable.mana_back, "mana_back", txConfig, resources);
		addImage(R.drawable.blue, "blue", txConfig, resources);
		addImage(R.drawable.green, "green", txConfig, resources);
		addImage(R.drawable.red, "red", txConfig, resources);
		addImage(R.drawable.panel_blue_border, "panel_blue_border", txConfig, resources);
		addImage(R.drawable.shield, "shield", txConfig, resources);
		addImage(R.drawable.point_blue, "point_blue", txConfig, resources);
		addImage(R.drawable.point_fire, "point_fire", txConfig, resources);
		addImage(R.drawable.point_ice, "point_ice", txConfig, resources);		
		
		addImage(R.drawable.particle_death, "particle_death", txConfig, resources);
		addImage(R.drawable.bloom, "bloom", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.light_beam, "light_beam", txConfig, resources);
		addImage(R.drawable.light_beam_death, "light_beam_death", txConfig, resources);
		addImage(R.drawable.light_beam_ice, "light_beam_ice", txConfig, resources);
		
		addImage(R.drawable.blood, "blood", txConfig, resources);	
		
		addImage(R.drawable.m_ice_a_f1, "m_ice_a_f1", txConfig, resources);
		
		addAtlasImage44(R.drawable.ice_border, "ice_border", txConfig, resources);
		
		addAtlasImage44(R.drawable.explosion, "explosion", txConfig, resources);
		addAtlasImage44(R.drawable.fireball, "fireball", txConfig, resources);		
		addAtlasImage44(R.drawable.death_shoot, "death_shoot", txConfig, resources);
		addAtlasImage44(R.drawable.ice_ball, "ice_ball", txConfig, resources);		
		addAtlasImage44(R.drawable.ice_expl, "ice_expl", txConfig, resources);
		addAtlasImage44(R.drawable.death_explosion, "death_explosion", txConfig, resources);		
		addAtlasImage44(R.drawable.shock_wave_blue, "shock_wave_blue", txConfig, resources);		
		
		// magic_sword_fire is an AnimationResource42 atlas, while the death and ice swords next to
		// it are single images.
		addAtlasImage42(R.drawable.magic_sword_fire, "magic_sword_fire", txConfig, resources);		
		addImage(R.drawable.death_sword, "death_sword", txConfig, resources);		
		addImage(R.drawable.magic_sword_ice, "magic_sword_ice", txConfig, resources);
		
		// Registers only the lich's attack animations, starting on ATTACK_FRONT. No move
		// animations are resolved for this key.
		addMonsterAttacksOnlyAnimationSet(GLTextures.RES_LICH, txConfig, resources);
		
		addImage(R.drawable.blue_border, "blue_border", txConfig, resources);		
		addImage(R.drawable.green_border, "green_border", txConfig, resources);
		
		addImage(R.drawable.dialog_corner, "dialog_corner", txConfig, resources);
		addImage(R.drawable.contract_bg, "contract_bg", txConfig, resources);
		
		// MENU GRAPHICS
		addImage(R.drawable.btn_help_read, "btn_help_read", txConfig, resources);
		addImage(R.drawable.btn_help_read_clicked, "btn_help_read_clicked", txConfig, resources);
		addImage(R.drawable.icon_btn_menu, "icon_btn_menu", txConfig, resources);	// game btn menu	
		addImage(R.drawable.icon_btn_help, "icon_btn_help", txConfig, resources);	// game btn help
		addImage(R.drawable.icon_btn_skill, "icon_btn_skill", txConfig, resources);	// game btn skill
		
		addImage(R.drawable.description_back, "description_back", txConfig, resources);	// game description back	
		addImage(R.drawable.waves_display_bg, "waves_display_bg", txConfig, resources);
		addImage(R.drawable.exp_panel_progress, "exp_panel_progress", txConfig, resources);
		addImage(R.drawable.exp_panel, "exp_panel", txConfig, resources);
		addImage(R.drawable.orbs_panel, "orbs_panel", txConfig, resources);
		addImage(R.drawable.orbs_plus_button, "orbs_plus_button", txConfig, resources);
		addImage(R.drawable.orbs_plus_button_press, "orbs_plus_button_press", txConfig, resources);
		addImage(R.drawable.sword, "sword", txConfig, resources);	
		addImage(R.drawable.sword_blade, "sword_blade", txConfig, resources);
		
		addImage(R.drawable.summary_paper, "summary_paper", txConfig, resources);
		addImage(R.drawable.header_defeat, "header_defeat", txConfig, resources);
		addImage(R.drawable.header_victory, "header_victory", txConfig, resources);
		
		addImage(R.drawable.buy_button, "buy_button", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.buy_button_click, "buy_button_click", ITEM_CONFIG_NOT_COMPR, resources);
		
		addImage(R.drawable.button_normal, "button_normal", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.button_click, "button_click", ITEM_CONFIG_NOT_COMPR, resources);
		
		// loader is the only AnimationResource42 entry that passes the uncompressed config.
		addAtlasImage42(R.drawable.loader, "loader", ITEM_CONFIG_NOT_COMPR, resources);
	
		// The whisp atlases name ITEM_CONFIG directly. At this point txConfig still refers to the
		// same object, so the result is identical.
		addAtlasImage44(R.drawable.whisp, "whisp", ITEM_CONFIG, resources);		
		addAtlasImage44(R.drawable.whisp_joining, "whisp_joining", ITEM_CONFIG, resources);		
		addAtlasImage44(R.drawable.whisp_expl, "whisp_expl", ITEM_CONFIG, resources);		
		addAtlasImage44(R.drawable.whisp_shoot, "whisp_shoot", ITEM_CONFIG, resources);
		
		// Skill icons: two spell icons and three u icons for each of fire, ice and death, then
		// eight other icons, all on ITEM_CONFIG through txConfig.
		addImage(R.drawable.ic_skills_fire_spell1, "ic_skills_fire_spell1", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_spell2, "ic_skills_fire_spell2", txConfig, resources);
		
		
		addImage(R.drawable.ic_skills_fire_u1, "ic_skills_fire_u1", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_u2, "ic_skills_fire_u2", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_u3, "ic_skills_fire_u3", txConfig, resources);		
		
		addImage(R.drawable.ic_skills_ice_spell1, "ic_skills_ice_spell1", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_spell2, "ic_skills_ice_spell2", txConfig, resources);	
		
		addImage(R.drawable.ic_skills_ice_u1, "ic_skills_ice_u1", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_u2, "ic_skills_ice_u2", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_u3, "ic_skills_ice_u3", txConfig, resources);
		
		addImage(R.drawable.ic_skills_death_spell1, "ic_skills_death_spell1", txConfig, resources);
		addImage(R.drawable.ic_skills_death_spell2, "ic_skills_death_spell2", txConfig, resources);
		
		addImage(R.drawable.ic_skills_death_u1, "ic_skills_death_u1", txConfig, resources);
		addImage(R.drawable.ic_skills_death_u2, "ic_skills_death_u2", txConfig, resources);
		addImage(R.drawable.ic_skills_death_u3, "ic_skills_death_u3", txConfig, resources);
		
		addImage(R.drawable.ic_skill_other_s1, "ic_skill_other_s1", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s2, "ic_skill_other_s2", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s3, "ic_skill_other_s3", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s4, "ic_skill_other_s4", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s5, "ic_skill_other_s5", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s6, "ic_skill_other_s6", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s7, "ic_skill_other_s7", txConfig, resources);
		addImage(R.drawable.ic_skill_other_s8, "ic_skill_other_s8", txConfig, resources);
		
		// tower_light is the last entry that gets clamp-to-edge through txConfig. Every txConfig
		// call after the reassignment below uses REPEATE_CONFIG.
		addAtlasImage44(R.drawable.tower_light, "tower_light", txConfig, resources);
		
		
		// REPEATE TEXTURES
		txConfig = REPEATE_CONFIG;
		GLTextureConfig repeatNotCompressed = txConfig.clone();
		repeatNotCompressed.isCompressed = false;
		
		// Tiling images: with repeat wrapping, texture coordinates beyond 1 start the image over,
		// so one small tile can cover a large area.
		addImage(R.drawable.map_fog_tile, "map_fog_tile", txConfig, resources);
		addImage(R.drawable.dead_land_tile, "dead_land_tile", txConfig, resources);
		
		addImage(R.drawable.dialog_border, "dialog_border", txConfig, resources);
		
		addImage(R.drawable.background, "background", txConfig, resources);
		addImage(R.drawable.h_kargon_background, "h_kargon_background", txConfig, resources);
		addImage(R.drawable.a_ground, "a_ground", txConfig, resources);
		addImage(R.drawable.ch_i_bg, "ch_i_bg", txConfig, resources);
		
		addImage(R.drawable.v_tile, "v_tile", txConfig, resources);
		
		addImage(R.drawable.road_d, "road_d", txConfig, resources);		
		addImage(R.drawable.road_g, "road_g", txConfig, resources);		
		addImage(R.drawable.road_v, "road_v", txConfig, resources);	
		addImage(R.drawable.h_big_road, "h_big_road", txConfig, resources);	
		
		addImage(R.drawable.rang_f_1, "rang_f_1", txConfig, resources);	
		addImage(R.drawable.rang_f_2, "rang_f_2", txConfig, resources);
		addImage(R.drawable.rang_f_3, "rang_f_3", txConfig, resources);
		addImage(R.drawable.rang_f_4, "rang_f_4", txConfig, resources);
		
		addImage(R.drawable.rang_i_1, "rang_i_1", txConfig, resources);	
		addImage(R.drawable.rang_i_2, "rang_i_2", txConfig, resources);
		addImage(R.drawable.rang_i_3, "rang_i_3", txConfig, resources);
		addImage(R.drawable.rang_i_4, "rang_i_4", txConfig, resources);
		
		addImage(R.drawable.rang_d_1, "rang_d_1", txConfig, resources);	
		addImage(R.drawable.rang_d_2, "rang_d_2", txConfig, resources);
		addImage(R.drawable.rang_d_3, "rang_d_3", txConfig, resources);
		addImage(R.drawable.rang_d_4, "rang_d_4", txConfig, resources);
		
		addImage(R.drawable.rang_u_1, "rang_u_1", txConfig, resources);	
		addImage(R.drawable.rang_u_2, "rang_u_2", txConfig, resources);
		addImage(R.drawable.rang_u_3, "rang_u_3", txConfig, resources);
		addImage(R.drawable.rang_u_4, "rang_u_4", txConfig, resources);
		
		
		// The four gray rank images skip txConfig and use the clamped, uncompressed
		// ITEM_CONFIG_NOT_COMPR, so they do not repeat even though they sit in the repeat section.
		addImage(R.drawable.rang_death_gray, "rang_death_gray", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.rang_fire_gray, "rang_fire_gray", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.rang_u_gray, "rang_u_gray", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.rang_i_gray, "rang_i_gray", ITEM_CONFIG_NOT_COMPR, resources);
		
		// The buy-orbs, play and pause buttons still go through txConfig here and therefore get
		// REPEATE_CONFIG wrapping.
		addImage(R.drawable.btn_buy_orbs, "btn_buy_orbs", txConfig, resources);	
		addImage(R.drawable.btn_buy_orbs_p, "btn_buy_orbs_p", txConfig, resources);	
		
		addImage(R.drawable.btn_play, "btn_play", txConfig, resources);	
		addImage(R.drawable.btn_pause, "btn_pause", txConfig, resources);	
	}

	/**
	 * Registers the FIGHT_V set: three monster sets from the V keys, the mage set, scenery images
	 * and a few linked images. Every entry uses ITEM_CONFIG.
	 */
	private void populateDynamicResFightV(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		// Each call resolves eight drawable ids at runtime from the given key: four move names and
		// four hit names.
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_V, txConfig, resources);
		
		// The mage comes from RES_MAGE_A here as well, the same key used by FIGHT_A and all four
		// challenge sets. Only populateDynamicResFightH passes RES_MAGE_H.
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		// The V buildings and ground are plain single images. Only h_fence and a_tent_small
		// further down are linked.
		addImage(R.drawable.v_big_house_local, "v_big_house_local", txConfig, resources);
		addImage(R.drawable.v_castle, "v_castle", txConfig, resources);
		addImage(R.drawable.v_dry_ground, "v_dry_ground", txConfig, resources);
		addImage(R.drawable.v_house_local, "v_house_local", txConfig, resources);
		addImage(R.drawable.v_large_house_local, "v_large_house_local", txConfig, resources);
		addImage(R.drawable.v_lava_ground, "v_lava_ground", txConfig, resources);		
		addImage(R.drawable.v_lava_ground2, "v_lava_ground2", txConfig, resources);
		addImage(R.drawable.v_melt_iron_big, "v_melt_iron_big", txConfig, resources);
		addImage(R.drawable.v_melt_iron_small, "v_melt_iron_small", txConfig, resources);		
		addImage(R.drawable.v_rocks_big, "v_rocks_big", txConfig, resources);
		addImage(R.drawable.v_rocks_middle, "v_rocks_middle", txConfig, resources);		
		addImage(R.drawable.v_rocks_sharp, "v_rocks_sharp", txConfig, resources);
		addImage(R.drawable.v_rocks_small, "v_rocks_small", txConfig, resources);		
		addImage(R.drawable.v_small_house, "v_small_house", txConfig, resources);		
		addImage(R.drawable.v_small_house_local, "v_small_house_local", txConfig, resources);		
		addImage(R.drawable.v_temple, "v_temple", txConfig, resources);
		addImage(R.drawable.v_tower, "v_tower", txConfig, resources);
		addImage(R.drawable.v_tower_small, "v_tower_small", txConfig, resources);		
		addImage(R.drawable.v_ground_lava, "v_ground_lava", txConfig, resources);		
		addImage(R.drawable.v_volcano, "v_volcano", txConfig, resources);
		addImage(R.drawable.v_volcano_small, "v_volcano_small", txConfig, resources);
		
		addImage(R.drawable.h_mountain_1, "h_mountain_1", txConfig, resources);
		addImage(R.drawable.h_mountain_2, "h_mountain_2", txConfig, resources);
		
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);	
		
		addImage(R.drawable.h_hill, "h_hill", txConfig, resources);	
		
		// h_fence and a_tent_small go through addLinkedImage, so any numbered _d1, _d2 and later
		// drawables are gathered into one entry under the base id.
		addLinkedImage(R.drawable.h_fence, "h_fence", txConfig, resources);
		addImage(R.drawable.a_grass, "a_grass", txConfig, resources);	
		addLinkedImage(R.drawable.a_tent_small, "a_tent_small", txConfig, resources);	
		addImage(R.drawable.a_tree_1, "a_tree_1", txConfig, resources);
		addImage(R.drawable.a_fire_place, "a_fire_place", txConfig, resources);
	}
	
	/**
	 * Registers the FIGHT_A set: the mage and three A monster sets, then scenery in which fences,
	 * houses, tents, towers, walls and palace pieces are linked images. Every entry uses
	 * ITEM_CONFIG except the two lakes.
	 */
	private void populateDynamicResFightA(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		addMonsterAnimationSet(GLTextures.RES_FLY_A, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_A, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_A, txConfig, resources);
		
		addImage(R.drawable.h_hill, "h_hill", txConfig, resources);
		addImage(R.drawable.h_mountain_1, "h_mountain_1", txConfig, resources);
		addImage(R.drawable.h_mountain_2, "h_mountain_2", txConfig, resources);
		addImage(R.drawable.h_sand, "h_sand", txConfig, resources);
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);
		addImage(R.drawable.tree_2, "tree_2", txConfig, resources);	
		
		addImage(R.drawable.a_energy_source, "a_energy_source", txConfig, resources);	
		// Linked entries in this set are a_fence, the poor houses, the tents, the trade and city
		// houses, a_tower, the three walls and the palace pieces. Each can pull in its own
		// numbered variants.
		addLinkedImage(R.drawable.a_fence, "a_fence", txConfig, resources);
		addImage(R.drawable.a_field_2, "a_field_2", txConfig, resources);
		addImage(R.drawable.a_grass_high, "a_grass_high", txConfig, resources);
		addImage(R.drawable.a_sand, "a_sand", txConfig, resources);
		addLinkedImage(R.drawable.a_poor_house, "a_poor_house", txConfig, resources);
		addImage(R.drawable.a_temple_1, "a_temple_1", txConfig, resources);	
		addImage(R.drawable.a_temple_small, "a_temple_small", txConfig, resources);
		addImage(R.drawable.a_tree_1, "a_tree_1", txConfig, resources);
		addImage(R.drawable.a_grass, "a_grass", txConfig, resources);
		addLinkedImage(R.drawable.a_poor_house_big, "a_poor_house_big", txConfig, resources);
		addImage(R.drawable.a_fence_big1, "a_fence_big1", txConfig, resources);
		addImage(R.drawable.a_fence_big2, "a_fence_big2", txConfig, resources);	
		addImage(R.drawable.a_fence_big3, "a_fence_big3", txConfig, resources);
		addImage(R.drawable.a_fence_big4, "a_fence_big4", txConfig, resources);
		addImage(R.drawable.a_fire_place, "a_fire_place", txConfig, resources);
		addLinkedImage(R.drawable.a_tent_big, "a_tent_big", txConfig, resources);
		addLinkedImage(R.drawable.a_tent_small, "a_tent_small", txConfig, resources);
		// A local clone with compression turned off for the lakes. Unlike the shared
		// ITEM_CONFIG_NOT_COMPR, it does not depend on populateGeneral or populatePreResource
		// having run first.
		GLTextureConfig confNotCompressed = txConfig.clone();
		confNotCompressed.isCompressed = false;
		addImage(R.drawable.a_lake1, "a_lake1", confNotCompressed, resources);
		addImage(R.drawable.a_lake2, "a_lake2", confNotCompressed, resources);
		addImage(R.drawable.a_hill1, "a_hill1", txConfig, resources);
		addImage(R.drawable.a_mountain1, "a_mountain1", txConfig, resources);
		addImage(R.drawable.a_tower_big, "a_tower_big", txConfig, resources);
		addImage(R.drawable.a_tower_small, "a_tower_small", txConfig, resources);
		addLinkedImage(R.drawable.a_trade_house_big, "a_trade_house_big", txConfig, resources);
		addLinkedImage(R.drawable.a_trade_house_small, "a_trade_house_small", txConfig, resources);
		addImage(R.drawable.a_road, "a_road", txConfig, resources);
		addImage(R.drawable.a_old_temple, "a_old_temple", txConfig, resources);
		addLinkedImage(R.drawable.a_city_house_big, "a_city_house_big", txConfig, resources);
		addLinkedImage(R.drawable.a_city_house_small, "a_city_house_small", txConfig, resources);
		addLinkedImage(R.drawable.a_tower, "a_tower", txConfig, resources);
		addLinkedImage(R.drawable.a_wall_1, "a_wall_1", txConfig, resources);
		addLinkedImage(R.drawable.a_wall_2, "a_wall_2", txConfig, resources);
		addLinkedImage(R.drawable.a_wall_3, "a_wall_3", txConfig, resources);
		
		addLinkedImage(R.drawable.a_palace, "a_palace", txConfig, resources);
		addLinkedImage(R.drawable.a_palace_wall, "a_palace_wall", txConfig, resources);
		addLinkedImage(R.drawable.a_palace_wall2, "a_palace_wall2", txConfig, resources);
		
		// a_portal is the only atlas in this set.
		addAtlasImage44(R.drawable.a_portal, "a_portal", txConfig, resources);
	}
	
	/**
	 * Registers the FIGHT_H set, the only fight set that takes its mage from RES_MAGE_H. Houses,
	 * walls and towers are linked images, ground and trees are plain images, and the mill and
	 * portal are AnimationResource44 atlases.
	 */
	private void populateDynamicResFightH(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_H, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_H, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_H, txConfig, resources);
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_H, txConfig, resources);
		
		// Every house, wall and tower entry in this set is linked, so each base id carries any _d
		// variants found for it.
		addLinkedImage(R.drawable.h_fence, "h_fence", txConfig, resources);		
		addLinkedImage(R.drawable.h_house1, "h_house1", txConfig, resources);
		addLinkedImage(R.drawable.h_house2, "h_house2", txConfig, resources);
		addLinkedImage(R.drawable.h_house3, "h_house3", txConfig, resources);
		
		addLinkedImage(R.drawable.h_wall, "h_wall", txConfig, resources);		
		addLinkedImage(R.drawable.h_wall_diag, "h_wall_diag", txConfig, resources);
		addLinkedImage(R.drawable.h_tower1, "h_tower1", txConfig, resources);
		addLinkedImage(R.drawable.h_tower2, "h_tower2", txConfig, resources);
		addLinkedImage(R.drawable.h_tower3, "h_tower3", txConfig, resources);
		
		addLinkedImage(R.drawable.h_house_k1, "h_house_k1", txConfig, resources);
		addLinkedImage(R.drawable.h_house_k2, "h_house_k2", txConfig, resources);
		addLinkedImage(R.drawable.h_house_k3, "h_house_k3", txConfig, resources);
		addLinkedImage(R.drawable.h_house_k4, "h_house_k4", txConfig, resources);
		addLinkedImage(R.drawable.h_house_k5, "h_house_k5", txConfig, resources);
		
		addImage(R.drawable.h_grass, "h_grass", txConfig, resources);
		addImage(R.drawable.h_sand, "h_sand", txConfig, resources);
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);
		addImage(R.drawable.tree_2, "tree_2", txConfig, resources);
		addImage(R.drawable.h_hill, "h_hill", txConfig, resources);
		addImage(R.drawable.h_mountain_1, "h_mountain_1", txConfig, resources);
		addImage(R.drawable.h_mountain_2, "h_mountain_2", txConfig, resources);
		
		addImage(R.drawable.h_tower, "h_tower", txConfig, resources);
		addImage(R.drawable.h_big_road_goind_side, "h_big_road_goind_side", txConfig, resources);
		addImage(R.drawable.h_square, "h_square", txConfig, resources);
		
		addAtlasImage44(R.drawable.h_mill, "h_mill", txConfig, resources);
		addAtlasImage44(R.drawable.h_portal, "h_portal", txConfig, resources);
	}
	
	/**
	 * Registers the map-screen set: two map backgrounds, level state markers, level icons for each
	 * region, skill-school icons, two mode atlases and the help pointer. It passes the shared
	 * uncompressed config without clearing the flag itself.
	 */
	private void populateDynamicResMap(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;	
		
		// Whether these two backgrounds really load uncompressed depends on an earlier call to
		// populatePreResource or populateGeneral.
		addImage(R.drawable.map_full, "map_full", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.elem_map, "elem_map", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.map_lvl_done, "map_lvl_done", txConfig, resources);
		addImage(R.drawable.map_lvl_lock, "map_lvl_lock", txConfig, resources);
		
		// Level icons per region: six h icons, seven a icons and six v icons.
		addImage(R.drawable.h_1_icon, "h_1_icon", txConfig, resources);
		addImage(R.drawable.h_2_icon, "h_2_icon", txConfig, resources);
		addImage(R.drawable.h_3_icon, "h_3_icon", txConfig, resources);
		addImage(R.drawable.h_4_icon, "h_4_icon", txConfig, resources);
		addImage(R.drawable.h_5_icon, "h_5_icon", txConfig, resources);
		addImage(R.drawable.h_6_icon, "h_6_icon", txConfig, resources);
		
		addImage(R.drawable.a_1_icon, "a_1_icon", txConfig, resources);
		addImage(R.drawable.a_2_icon, "a_2_icon", txConfig, resources);
		addImage(R.drawable.a_3_icon, "a_3_icon", txConfig, resources);
		addImage(R.drawable.a_4_icon, "a_4_icon", txConfig, resources);
		addImage(R.drawable.a_5_icon, "a_5_icon", txConfig, resources);
		addImage(R.drawable.a_6_icon, "a_6_icon", txConfig, resources);
		addImage(R.drawable.a_7_icon, "a_7_icon", txConfig, resources);
		
		addImage(R.drawable.v_1_icon, "v_1_icon", txConfig, resources);
		addImage(R.drawable.v_2_icon, "v_2_icon", txConfig, resources);
		addImage(R.drawable.v_3_icon, "v_3_icon", txConfig, resources);
		addImage(R.drawable.v_4_icon, "v_4_icon", txConfig, resources);
		addImage(R.drawable.v_5_icon, "v_5_icon", txConfig, resources);
		addImage(R.drawable.v_6_icon, "v_6_icon", txConfig, resources);
		
		// The same eight skill-school icons are registered again in populateDynamicResHome, and
		// three of the big ones in populateDynamicResCHMainScreen.
		addImage(R.drawable.ic_skills_death_small, "ic_skills_death_small", txConfig, resources);
		addImage(R.drawable.ic_skills_death_big, "ic_skills_death_big", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_big, "ic_skills_fire_big", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_small, "ic_skills_fire_small", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_big, "ic_skills_ice_big", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_small, "ic_skills_ice_small", txConfig, resources);
		addImage(R.drawable.ic_skills_other_big, "ic_skills_other_big", txConfig, resources);
		addImage(R.drawable.ic_skills_other_small, "ic_skills_other_small", txConfig, resources);	
		
		addAtlasImage44(R.drawable.icon_map_normal_mode, "icon_map_normal_mode", txConfig, resources);
		addAtlasImage44(R.drawable.icon_map_elemental_mode, "icon_map_elemental_mode", txConfig, resources);
		
		addAtlasImage42(R.drawable.help_pointer, "help_pointer", txConfig, resources);
	}
	
	/**
	 * Registers the challenge main-screen set. Like the map set, it passes the shared uncompressed
	 * config without clearing its flag itself.
	 */
	private void populateDynamicResCHMainScreen(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addImage(R.drawable.challenges_back, "challenges_back", ITEM_CONFIG_NOT_COMPR, resources);
		
		addImage(R.drawable.ch_f_1, "ch_f_1", txConfig, resources);
		addImage(R.drawable.ch_f_2, "ch_f_2", txConfig, resources);
		addImage(R.drawable.ch_i_1, "ch_i_1", txConfig, resources);
		addImage(R.drawable.ch_i_2, "ch_i_2", txConfig, resources);
		addImage(R.drawable.ch_d_1, "ch_d_1", txConfig, resources);
		addImage(R.drawable.ch_d_2, "ch_d_2", txConfig, resources);
		addImage(R.drawable.ch_u, "ch_u", txConfig, resources);
		
		// Each challenge tile has a _press counterpart in the same order: two each for f, i and d,
		// then u.
		addImage(R.drawable.ch_f_1_press, "ch_f_1_press", txConfig, resources);
		addImage(R.drawable.ch_f_2_press, "ch_f_2_press", txConfig, resources);
		addImage(R.drawable.ch_i_1_press, "ch_i_1_press", txConfig, resources);
		addImage(R.drawable.ch_i_2_press, "ch_i_2_press", txConfig, resources);
		addImage(R.drawable.ch_d_1_press, "ch_d_1_press", txConfig, resources);
		addImage(R.drawable.ch_d_2_press, "ch_d_2_press", txConfig, resources);
		addImage(R.drawable.ch_u_press, "ch_u_press", txConfig, resources);
		
		addImage(R.drawable.ic_skills_death_big, "ic_skills_death_big", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_big, "ic_skills_fire_big", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_big, "ic_skills_ice_big", txConfig, resources);
		
		// icon_openfeint and the icon_of_loading atlas are also registered in each of the four
		// challenge sets, always with the uncompressed config.
		addImage(R.drawable.icon_openfeint, "icon_openfeint", ITEM_CONFIG_NOT_COMPR, resources);	
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);	
		
		addImage(R.drawable.icon_ch_f_descr, "icon_ch_f_descr", txConfig, resources);
		addImage(R.drawable.icon_ch_d_descr, "icon_ch_d_descr", txConfig, resources);
		addImage(R.drawable.icon_ch_i_descr, "icon_ch_i_descr", txConfig, resources);
		addImage(R.drawable.icon_ch_u_descr, "icon_ch_u_descr", txConfig, resources);
	}
	
	/**
	 * The shop set is a single image.
	 */
	private void populateDynamicResShop(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addImage(R.drawable.shop_screen, "shop_screen", txConfig, resources);		
	}	
	/**
	 * Registers the home screen: an uncompressed background, normal and pressed button pairs, two
	 * animated atlases, the loading icon, the help pointer and the same skill icons as the map
	 * set.
	 */
	private void populateDynamicResHome(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addImage(R.drawable.home_back, "home_back", ITEM_CONFIG_NOT_COMPR, resources);
		
		addImage(R.drawable.home_btn_exit, "home_btn_exit", txConfig, resources);
		addImage(R.drawable.home_btn_exit_press, "home_btn_exit_press", txConfig, resources);
		addImage(R.drawable.home_btn_settings, "home_btn_settings", txConfig, resources);
		addImage(R.drawable.home_btn_settings_press, "home_btn_settings_press", txConfig, resources);
		
		addImage(R.drawable.home_ch, "home_ch", txConfig, resources);
		addImage(R.drawable.home_ch_press, "home_ch_press", txConfig, resources);
		addImage(R.drawable.home_cpn, "home_cpn", txConfig, resources);
		addImage(R.drawable.home_cpn_press, "home_cpn_press", txConfig, resources);
		addImage(R.drawable.home_skills, "home_skills", txConfig, resources);
		addImage(R.drawable.home_skills_press, "home_skills_press", txConfig, resources);
		
		addImage(R.drawable.btn_more_games, "btn_more_games", txConfig, resources);		
		addImage(R.drawable.btn_more_games_p, "btn_more_games_p", txConfig, resources);		
		
		addImage(R.drawable.btn_orb_shop, "btn_orb_shop", txConfig, resources);		
		addImage(R.drawable.btn_orb_shop_p, "btn_orb_shop_p", txConfig, resources);		
		
		// The two animated home-screen pieces are AnimationResource44 atlases.
		addAtlasImage44(R.drawable.home_cpn_anim, "home_cpn_anim", txConfig, resources);
		addAtlasImage44(R.drawable.home_tower_anim, "home_tower_anim", txConfig, resources);
		
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);
		
		addAtlasImage42(R.drawable.help_pointer, "help_pointer", txConfig, resources);
		
		addImage(R.drawable.ic_skills_death_small, "ic_skills_death_small", txConfig, resources);
		addImage(R.drawable.ic_skills_death_big, "ic_skills_death_big", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_big, "ic_skills_fire_big", txConfig, resources);
		addImage(R.drawable.ic_skills_fire_small, "ic_skills_fire_small", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_big, "ic_skills_ice_big", txConfig, resources);
		addImage(R.drawable.ic_skills_ice_small, "ic_skills_ice_small", txConfig, resources);
		addImage(R.drawable.ic_skills_other_big, "ic_skills_other_big", txConfig, resources);
		addImage(R.drawable.ic_skills_other_small, "ic_skills_other_small", txConfig, resources);
	}

	/**
	 * Entry point for per-screen loading: each DynamicTexturesSet case calls the one method that
	 * fills resToLoad. GENERAL also reaches populateGeneral here, so the general textures can be
	 * requested like any other set. There is no default branch, so a value without a case adds
	 * nothing, and a null ts throws NullPointerException when the switch evaluates it.
	 */
	public void populateDynamicResource(ResourcesList resToLoad, DynamicTexturesSet ts) {
		
		switch (ts) {

			case GENERAL: {
				populateGeneral(resToLoad);
			} break;
			
			case MAP: {
				populateDynamicResMap(resToLoad);
			} break;		
			
			case FIGHT_H: {
				populateDynamicResFightH(resToLoad);
			} break;			
			
			case FIGHT_A: {
				populateDynamicResFightA(resToLoad);
			} break;		
			
			case FIGHT_V: {
				populateDynamicResFightV(resToLoad);
			} break;
			
			case CH_MAIN_SCREEN: {
				populateDynamicResCHMainScreen(resToLoad);
			} break;
			
			case SHOP_SCREEN: {
				populateDynamicResShop(resToLoad);
			} break;	
			
			case HOME_SCREEN: {
				populateDynamicResHome(resToLoad);
			} break;
		
			// The four challenge sets CH_F, CH_I, CH_D and CH_U each build their monsters from the
			// V keys and their mage from RES_MAGE_A, whatever their scenery.
			case CH_F: {
				populateDynamicResChF(resToLoad);
			} break;
			
			case CH_I: {
				populateDynamicResChI(resToLoad);
			} break;
			
			case CH_D: {
				populateDynamicResChD(resToLoad);
			} break;
			
			case CH_U: {
				populateDynamicResChU(resToLoad);
			} break;
		}		
	}
	
	/**
	 * Fills a plain HashMap keyed by texture name rather than a ResourcesList keyed by drawable
	 * id, and mixes single images with AnimationResource44 atlases. HashMap.put replaces any entry
	 * already stored under the same name, so calling this twice still leaves these nine names once
	 * each. The map is not cleared first, so entries the caller added beforehand stay.
	 */
	public void populateHelpTopicRes(HashMap<String, GameTexResource> helpTopicRes) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		helpTopicRes.put("help_defend_tower", new ImageTexResource(R.drawable.help_defend_tower, "help_defend_tower", txConfig));
		helpTopicRes.put("help_change_school", new AnimationResource44(R.drawable.help_change_school, "help_change_school", txConfig));
		helpTopicRes.put("help_fire_fireball", new AnimationResource44(R.drawable.help_fire_fireball, "help_fire_fireball", txConfig));
		helpTopicRes.put("help_fire_napalm", new AnimationResource44(R.drawable.help_fire_napalm, "help_fire_napalm", txConfig));
		
		helpTopicRes.put("help_draw_u1", new AnimationResource44(R.drawable.help_draw_u1, "help_draw_u1", txConfig));		
		helpTopicRes.put("help_draw_u2", new AnimationResource44(R.drawable.help_draw_u2, "help_draw_u2", txConfig));		
		helpTopicRes.put("help_draw_u3", new AnimationResource44(R.drawable.help_draw_u3, "help_draw_u3", txConfig));	
		
		helpTopicRes.put("help_ulty_bg", new ImageTexResource(R.drawable.help_ulty_bg, "help_ulty_bg", txConfig));		
		helpTopicRes.put("help_cooldown", new ImageTexResource(R.drawable.help_cooldown, "help_cooldown", txConfig));		
	}
	
	/**
	 * Registers the CH_U set, which borrows scenery from the A, V and CH_I lists and adds a shift
	 * place image plus three shift atlases.
	 */
	private void populateDynamicResChU(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_V, txConfig, resources);
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);
		addImage(R.drawable.a_field_2, "a_field_2", txConfig, resources);
		addImage(R.drawable.a_grass_high, "a_grass_high", txConfig, resources);
		addImage(R.drawable.a_sand, "a_sand", txConfig, resources);
		addImage(R.drawable.a_tree_1, "a_tree_1", txConfig, resources);
		addImage(R.drawable.a_grass, "a_grass", txConfig, resources);
		addLinkedImage(R.drawable.a_tent_small, "a_tent_small", txConfig, resources);
		// a_lake2 uses the shared uncompressed config here, whereas populateDynamicResFightA
		// builds a local uncompressed clone for the same image.
		addImage(R.drawable.a_lake2, "a_lake2", ITEM_CONFIG_NOT_COMPR, resources);
		addImage(R.drawable.a_hill1, "a_hill1", txConfig, resources);
		addImage(R.drawable.a_mountain1, "a_mountain1", txConfig, resources);
		addImage(R.drawable.a_tower_small, "a_tower_small", txConfig, resources);
		addLinkedImage(R.drawable.a_fence, "a_fence", txConfig, resources);
		
		addImage(R.drawable.v_ground_lava, "v_ground_lava", txConfig, resources);
		addImage(R.drawable.v_rocks_big, "v_rocks_big", txConfig, resources);
		addImage(R.drawable.v_rocks_middle, "v_rocks_middle", txConfig, resources);
		addImage(R.drawable.v_rocks_sharp, "v_rocks_sharp", txConfig, resources);
		addImage(R.drawable.v_rocks_small, "v_rocks_small", txConfig, resources);
		addImage(R.drawable.v_tower_small, "v_tower_small", txConfig, resources);
		addImage(R.drawable.v_small_house, "v_small_house", txConfig, resources);
		
		addImage(R.drawable.ch_i_bush, "ch_i_bush", txConfig, resources);
		addImage(R.drawable.ch_i_fence, "ch_i_fence", txConfig, resources);
		addImage(R.drawable.ch_i_field, "ch_i_field", txConfig, resources);
		addImage(R.drawable.ch_i_house1, "ch_i_house1", txConfig, resources);
		addImage(R.drawable.ch_i_rock, "ch_i_rock", txConfig, resources);
		addImage(R.drawable.ch_i_tower, "ch_i_tower", txConfig, resources);
		addImage(R.drawable.ch_i_tree, "ch_i_tree", txConfig, resources);
		
		addImage(R.drawable.a_fire_place, "a_fire_place", txConfig, resources);
		addImage(R.drawable.empty, "empty", txConfig, resources);
		
		// One shift place image plus three AnimationResource44 atlases, one each for the fire, ice
		// and necro suffixes.
		addImage(R.drawable.ch_u_shift_place, "ch_u_shift_place", txConfig, resources);
		addAtlasImage44(R.drawable.ch_u_shift_fire, "ch_u_shift_fire", txConfig, resources);
		addAtlasImage44(R.drawable.ch_u_shift_ice, "ch_u_shift_ice", txConfig, resources);
		addAtlasImage44(R.drawable.ch_u_shift_necro, "ch_u_shift_necro", txConfig, resources);
		
		addImage(R.drawable.icon_openfeint, "icon_openfeint", ITEM_CONFIG_NOT_COMPR, resources);	
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);	
	}
	
	/**
	 * Registers the CH_F set: H-style linked houses plus the linked ch_f_warehouse, plain rocks
	 * and ground, and AnimationResource44 atlases for the smithy and lava pieces.
	 */
	private void populateDynamicResChF(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_V, txConfig, resources);
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		addLinkedImage(R.drawable.h_fence, "h_fence", txConfig, resources);		
		addLinkedImage(R.drawable.h_house1, "h_house1", txConfig, resources);
		addLinkedImage(R.drawable.h_house2, "h_house2", txConfig, resources);
		addLinkedImage(R.drawable.h_house3, "h_house3", txConfig, resources);
		
		addLinkedImage(R.drawable.ch_f_warehouse, "ch_f_warehouse", txConfig, resources);
		
		addImage(R.drawable.h_grass, "h_grass", txConfig, resources);
		addImage(R.drawable.h_sand, "h_sand", txConfig, resources);
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);
		addImage(R.drawable.tree_2, "tree_2", txConfig, resources);
		addImage(R.drawable.h_square, "h_square", txConfig, resources);
		
		addImage(R.drawable.ch_f_rock_1, "ch_f_rock_1", txConfig, resources);		
		addImage(R.drawable.ch_f_rock_2, "ch_f_rock_2", txConfig, resources);		
		addImage(R.drawable.ch_f_rock_3, "ch_f_rock_3", txConfig, resources);
		addImage(R.drawable.ch_f_rock_4, "ch_f_rock_4", txConfig, resources);
		
		addAtlasImage44(R.drawable.ch_f_smithy, "ch_f_smithy", txConfig, resources);
		
		addAtlasImage44(R.drawable.ch_f_smithy_tower, "ch_f_smithy_tower", txConfig, resources);
		
		addAtlasImage44(R.drawable.ch_f_lava_ball, "ch_f_lava_ball", txConfig, resources);
		addAtlasImage44(R.drawable.ch_f_lava_splash, "ch_f_lava_splash", txConfig, resources);
		
		addImage(R.drawable.v_tower_small, "v_tower_small", txConfig, resources);
		
		addImage(R.drawable.icon_openfeint, "icon_openfeint", ITEM_CONFIG_NOT_COMPR, resources);	
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);	
	}
	
	/**
	 * Registers the CH_I set: the ch_i scenery as plain images, three AnimationResource44 atlases
	 * and no linked images.
	 */
	private void populateDynamicResChI(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_V, txConfig, resources);
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		addImage(R.drawable.ch_i_bush, "ch_i_bush", txConfig, resources);
		addImage(R.drawable.ch_i_fence, "ch_i_fence", txConfig, resources);
		addImage(R.drawable.ch_i_field, "ch_i_field", txConfig, resources);
		addImage(R.drawable.ch_i_house1, "ch_i_house1", txConfig, resources);
		addImage(R.drawable.ch_i_house2, "ch_i_house2", txConfig, resources);
		addImage(R.drawable.ch_i_monster, "ch_i_monster", txConfig, resources);
		addImage(R.drawable.ch_i_rock, "ch_i_rock", txConfig, resources);
		addImage(R.drawable.ch_i_tower, "ch_i_tower", txConfig, resources);
		addImage(R.drawable.ch_i_tree, "ch_i_tree", txConfig, resources);
		
		// The three ice effects are the only atlases in this set apart from the loading icon.
		addAtlasImage44(R.drawable.ch_i_explosion, "ch_i_explosion", txConfig, resources);	
		addAtlasImage44(R.drawable.ch_i_splash, "ch_i_splash", txConfig, resources);
		addAtlasImage44(R.drawable.ch_i_ice_ball, "ch_i_ice_ball", txConfig, resources);	
		
		addImage(R.drawable.v_tower_small, "v_tower_small", txConfig, resources);
		addImage(R.drawable.icon_openfeint, "icon_openfeint", ITEM_CONFIG_NOT_COMPR, resources);	
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);		
	}
	
	/**
	 * Registers the CH_D set, which mixes linked H houses and the V rocks, towers and castle with
	 * the ch_d images. lightning_dark is registered only in this method.
	 */
	private void populateDynamicResChD(ResourcesList resources) {
		GLTextureConfig txConfig = ITEM_CONFIG;
		
		addMonsterAnimationSet(GLTextures.RES_SIMPLE_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_HEAVY_MELEE_V, txConfig, resources);
		addMonsterAnimationSet(GLTextures.RES_FLY_V, txConfig, resources);
		
		addMageMonsterAnimationSet(GLTextures.RES_MAGE_A, txConfig, resources);
		
		addImage(R.drawable.h_grass, "h_grass", txConfig, resources);
		addImage(R.drawable.h_sand, "h_sand", txConfig, resources);
		addImage(R.drawable.tree_1, "tree_1", txConfig, resources);
		
		addLinkedImage(R.drawable.h_house1, "h_house1", txConfig, resources);
		addLinkedImage(R.drawable.h_house2, "h_house2", txConfig, resources);
		addLinkedImage(R.drawable.h_house3, "h_house3", txConfig, resources);

		addImage(R.drawable.v_ground_lava, "v_ground_lava", txConfig, resources);
		addImage(R.drawable.v_rocks_big, "v_rocks_big", txConfig, resources);
		addImage(R.drawable.v_rocks_middle, "v_rocks_middle", txConfig, resources);
		addImage(R.drawable.v_rocks_sharp, "v_rocks_sharp", txConfig, resources);
		addImage(R.drawable.v_rocks_small, "v_rocks_small", txConfig, resources);
		addImage(R.drawable.v_tower, "v_tower", txConfig, resources);
		addImage(R.drawable.v_tower_small, "v_tower_small", txConfig, resources);
		addImage(R.drawable.v_castle, "v_castle", txConfig, resources);
		
		addImage(R.drawable.ch_d_necr_source, "ch_d_necr_source", txConfig, resources);
		addImage(R.drawable.lightning_dark, "lightning_dark", txConfig, resources);
		addAtlasImage44(R.drawable.ch_d_necr_scull, "ch_d_necr_scull", txConfig, resources);
		
		addImage(R.drawable.icon_openfeint, "icon_openfeint", ITEM_CONFIG_NOT_COMPR, resources);	
		addAtlasImage44(R.drawable.icon_of_loading, "icon_of_loading", ITEM_CONFIG_NOT_COMPR, resources);	
	}
	
	/**
	 * Wraps the id in an AnimationResource44 and registers it under that same id. Unlike addImage,
	 * it returns nothing.
	 */
	protected void addAtlasImage44(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		resources.put(rid, new AnimationResource44(rid, name, txConfig));
	}
	
	/**
	 * Same as addAtlasImage44 but with the AnimationResource42 wrapper.
	 */
	protected void addAtlasImage42(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		resources.put(rid, new AnimationResource42(rid, name, txConfig));
	}
	
	// mages use the same front attack animation for every direction
	protected void addMageMonsterAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		// The move animations come from addMonsterMoves, exactly as for other monsters; only the
		// attacks differ. For a key k the attack drawable is named k_hit_f, and the single
		// AnimationResource44 object built from it is stored under all four attack types, so any
		// state it keeps is shared across directions.
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);
		
		// Resolves the drawable by name at runtime with Android's getIdentifier, which returns 0
		// when no drawable of that name exists in the given package.
		Resources appResources = WDUtils.getContext().getResources();
		String fullkey = key + "_hit" + "_f";
		int rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		AnimationResource44 res = new AnimationResource44(rId, fullkey, txConfig);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_FRONT, res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_BACK, res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_LEFT, res);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_RIGHT, res);
		
		// The name and the MOVE_FRONT starting animation are set before getTexRid is read, so the
		// id the set is registered under is whatever getTexRid reports for the fully built object.
		mar.name = key;
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resources.put(mar.getTexRid(), mar);
	}
	
	/**
	 * Builds a full monster set of eight animations, four move and four attack directions, and
	 * registers it starting on MOVE_FRONT. Unlike addMonsterMoveAnimationSet, it does not check
	 * for an existing entry under the same id.
	 */
	protected void addMonsterAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);
		addMonsterAttacks(key, mar, txConfig);
		mar.name = key;
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resources.put(mar.getTexRid(), mar);
	}
	
	/**
	 * Builds a set with only the four attack directions. No MOVE_ entries are added, so the
	 * starting animation is ATTACK_FRONT, a type this set does contain.
	 */
	protected void addMonsterAttacksOnlyAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterAttacks(key, mar, txConfig);
		mar.name = key;
		mar.setAnimType(Constants.ANIM_TYPE.ATTACK_FRONT);
		resources.put(mar.getTexRid(), mar);
	}
	
	/**
	 * Move-only builder. Alone among the set builders, it refuses duplicates: if resources already
	 * holds an entry under the set's id, it throws a RuntimeException carrying
	 * Constants.ERROR_UNEXP_LOGIC and registers nothing.
	 */
	protected void addMonsterMoveAnimationSet(String key, GLTextureConfig txConfig, ResourcesList resources) {
		MonsterAnimationResource mar = new MonsterAnimationResource();
		addMonsterMoves(key, mar, txConfig);
		mar.name = key;
		mar.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		// The check runs after setAnimType, so it probes the same id that the put below uses.
		if (resources.get(mar.getTexRid()) != null) {
			throw new RuntimeException(Constants.ERROR_UNEXP_LOGIC);
		}
		resources.put(mar.getTexRid(), mar);
	}
	
	/**
	 * Adds four move animations to mar without registering mar anywhere; the callers do that.
	 * Drawable names are key plus "_mv" plus a direction suffix: for a key k, the names k_mv_f,
	 * k_mv_b, k_mv_l and k_mv_r go to MOVE_FRONT, MOVE_BACK, MOVE_LEFT and MOVE_RIGHT. Each
	 * composed name also becomes that animation's resource name.
	 */
	protected void addMonsterMoves(String key, MonsterAnimationResource mar, GLTextureConfig txConfig) {
		// WDUtils.getContext() must return a non-null context here, or the getResources call
		// throws NullPointerException before any animation is added.
		Resources appResources = WDUtils.getContext().getResources();
		
		String fullkey = key + "_mv" + "_f";
		int rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.MOVE_FRONT, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_mv" + "_b";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.MOVE_BACK, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_mv" + "_l";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.MOVE_LEFT, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_mv" + "_r";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.MOVE_RIGHT, new AnimationResource44(rId, fullkey, txConfig));
	}
	
	/**
	 * Mirrors addMonsterMoves for the hit names: k_hit_f, k_hit_b, k_hit_l and k_hit_r go to
	 * ATTACK_FRONT, ATTACK_BACK, ATTACK_LEFT and ATTACK_RIGHT. addMageMonsterAnimationSet does not
	 * call this; it resolves only the _f name itself.
	 */
	protected void addMonsterAttacks(String key, MonsterAnimationResource mar, GLTextureConfig txConfig) {
		Resources appResources = WDUtils.getContext().getResources();
		
		String fullkey = key + "_hit" + "_f";
		int rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_FRONT, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_hit" + "_b";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_BACK, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_hit" + "_l";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_LEFT, new AnimationResource44(rId, fullkey, txConfig));
		
		fullkey = key + "_hit" + "_r";
		rId = appResources.getIdentifier(fullkey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
		mar.animations.put(Constants.ANIM_TYPE.ATTACK_RIGHT, new AnimationResource44(rId, fullkey, txConfig));
	}
	
	/**
	 * Registers one ImageTexResource under its drawable id and returns that same object. The calls
	 * in this class ignore the return value.
	 */
	protected ImageTexResource addImage(int rid, String name, GLTextureConfig txConfig, ResourcesList resources) {
		ImageTexResource res = new ImageTexResource(rid, name, txConfig);
		resources.put(rid, res);
		return res;
	}
	
	// collects the base image plus every consecutive "<key>_d<n>" drawable that exists
	protected LinkedImageTextResource addLinkedImage(int rid, String key, GLTextureConfig txConfig, ResourcesList resources) {
		// The entry is named by key alone. The base image is always first in images, followed by
		// the variants in increasing number order.
		LinkedImageTextResource res = new LinkedImageTextResource(key);
		res.images.add(new ImageTexResource(rid, key, txConfig));
		
		// Numbering starts at 1, because i is incremented before it is used, so the first probe is
		// key_d1. Example: for h_fence with h_fence_d1 and h_fence_d2 present, the loop adds both,
		// probes h_fence_d3, gets 0 and stops, leaving three images. An h_fence_d4 would be
		// skipped, because the run ends at the first gap.
		int i = 0;
		while (true) {
			i++;
			String linkedKey = key + "_d" + i;
			// Resources is fetched again on every pass. A 0 from getIdentifier, meaning no
			// drawable has that name, is the loop's only exit.
			Resources appResources = WDUtils.getContext().getResources();
			int linkedRid = appResources.getIdentifier(linkedKey, Constants.DRAWABLE_RES, Constants.PACKAGE_NAME);
			if (linkedRid == 0) {
				break;
			}
			res.images.add(new ImageTexResource(linkedRid, linkedKey, txConfig));
		}
		
		// Registered under the base image's id; this method adds no separate entries for the
		// variants.
		resources.put(rid, res);
		return res;
	}
	
}
