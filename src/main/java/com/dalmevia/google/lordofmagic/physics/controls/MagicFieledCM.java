/*
 * Spell controller that casts fire, ice or death spells for the selected magic school and lets the
 * player cycle between the schools that SpellInfoManager reports as available. changeType keeps
 * typeIdx, type and the three school textures in step, and every cast method branches on type. The
 * first spell and the three ultimates need a spell level above zero, no active cooldown and mana
 * taken from the world's ManaCM, and they record a cooldown once mana is taken. The held second
 * effect is started by doFireSecondSpell, steered by updateSecondEffectInitData and stopped by
 * endSecondEffect. For death, that effect is a lich power buff whose mana cost updatePhysics takes
 * on every tick.
 */
package com.dalmevia.google.lordofmagic.physics.controls;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.ThreadManager;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.DeathSpiritSpell;
import com.dalmevia.google.lordofmagic.physics.model.spells.FireRainSpell;
import com.dalmevia.google.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.spells.SoulOfIceSpell;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.OkDialog;
import com.dalmevia.google.lordofmagic.ui.particle.MagicField;
import com.dalmevia.google.lordofmagic.ui.particle.ParticleEffectsFactory;
import com.dalmevia.google.lordofmagic.ui.particle.Spell2PE;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

public class MagicFieledCM extends SpellCM {

	static final long serialVersionUID = 767977790401856777L;
	/**
	 * res, resSword and resField are swapped by changeType for each school, while resOrbBg is
	 * looked up once in the constructor.
	 */
	public GameTexResource res, resOrbBg, resField, resSword;
	
	public MagicField eff;
	public Spell2PE<?> secondEff;
	public int type;
	
	/**
	 * Index into types. type holds the value at this index, so the two always change together
	 * inside changeType.
	 */
	private int typeIdx = 0;
	
	/**
	 * When set, the second spell and all ultimates only show a notice dialog, and only the first
	 * spell can still be cast.
	 */
	private boolean restrictedToFirstSpell = false;
	private GameProgressManager gpm = GameProgressManager.getInstance(); 
	
	// spell schools: 1 - fire, 2 - ice, 3 - death
	public int [] types = new int[] {Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOLS.DEATH};
	
	/**
	 * Read once when the object is built and divided by 100. The per-tick drain in updatePhysics
	 * scales it by the current buff multiplier.
	 */
	float lichPowerManaCost = SpellInfoCalculator.getLichPowerBuffManaCost()/100f;
	
	
	/**
	 * changeType(0) takes effect only if the first school is available. Otherwise type stays 0 and
	 * the texture fields stay null until a later change succeeds.
	 */
	public MagicFieledCM(boolean isClone) {
		super((byte) 0, isClone);
		resOrbBg = GLTextures.getInstance().findTexResource(R.drawable.orb_bg);
		changeType(0);
	}
	
	/**
	 * Replaces the cycle with a one-school array, so the next/previous cycling can only land on
	 * index 0.
	 */
	public void restrictToFire(){
		types = new int [] {Constants.MAGIC_SCHOOLS.FIRE};
		changeType(0);
	}
	
	public void restrictToIce(){
		types = new int [] {Constants.MAGIC_SCHOOLS.ICE};
		changeType(0);
	}
	
	public void restrictToDeath(){
		types = new int [] {Constants.MAGIC_SCHOOLS.DEATH};
		changeType(0);
	}
	
	/**
	 * Only sets the flag. The second spell and ultimate methods check it before casting.
	 */
	public void restrickToFirstSpell(){
		restrictedToFirstSpell = true;
	}
	
	@Override
	public void updatePhysics() {
		
		// the lich power buff drains mana every tick and ends when mana runs out
		if (SpellInfoCalculator.isLichPowerBuffActive()){
			// Example: a scaled cost of 0.5 with a multiplier of 0.5 takes 0.25 mana on this tick.
			float mana = lichPowerManaCost*SpellInfoCalculator.getLichPowerBuffMultipl();
			// getManaForSpell takes mana only when enough is left. On failure the buff is switched
			// off through endSecondEffect.
			if (!WorldModel.getInstance().manaCM.getManaForSpell(mana)){
				endSecondEffect();
			}
		}
		
	}
	
	/**
	 * Steps to the next school index. The overload wraps the index and skips schools that are not
	 * available.
	 */
	public void nextRight(){
		nextRight(typeIdx+1);
	}
	
	/**
	 * Trace with three schools, typeIdx 0 and only fire available: index 1 fails, index 2 fails,
	 * index 3 wraps to 0 and equals typeIdx, so the search stops with no change.
	 */
	public void nextRight(int newIdx){

		int size = types.length;
		if (newIdx >= size){
			newIdx -= size;
		}
		// Landing back on the current index means every other school was tried. This check ends
		// the recursion.
		if (newIdx != typeIdx){
			if (!changeType(newIdx)){
				nextRight(newIdx+1);
			}
		}
	}
	
	public void nextLeft(){
		nextLeft(typeIdx-1);
	}
	
	/**
	 * Mirror of nextRight. A negative index wraps, for example -1 with three schools becomes 2.
	 */
	public void nextLeft(int newIdx){

		int size = types.length;
		if (newIdx < 0){
			newIdx += size;
		}
		if (newIdx != typeIdx){
			if (!changeType(newIdx)){
				nextLeft(newIdx-1);
			}
		}
	}

	/**
	 * Returns false and leaves every field untouched when the school at newIdx is not available.
	 * The cycling methods use that result to try the next index.
	 */
	private boolean changeType(int newIdx) {
		
		boolean changed = false;
		if (SpellInfoManager.getInstance().isSchoolAvailabel(types[newIdx])){
			typeIdx = newIdx;
			type = types[typeIdx];
			switch(type){
			case Constants.MAGIC_SCHOOLS.FIRE:
				res = GLTextures.getInstance().findTexResource(R.drawable.point_fire);
				resSword = GLTextures.getInstance().findTexResource(R.drawable.magic_sword_fire);
				resField = GLTextures.getInstance().findTexResource(R.drawable.light_beam);
				break;
			case Constants.MAGIC_SCHOOLS.ICE:
				res = GLTextures.getInstance().findTexResource(R.drawable.point_ice);
				resSword = GLTextures.getInstance().findTexResource(R.drawable.magic_sword_ice);
				resField = GLTextures.getInstance().findTexResource(R.drawable.light_beam_ice);
				break;
			case Constants.MAGIC_SCHOOLS.DEATH:
				res = GLTextures.getInstance().findTexResource(R.drawable.particle_death);
				resSword = GLTextures.getInstance().findTexResource(R.drawable.death_sword);
				resField = GLTextures.getInstance().findTexResource(R.drawable.light_beam_death);
				break;
			}
			changed = true;
		}
		return changed; 
	}
	
	@Override
	protected MagicFieledCM createClone() {
		return new MagicFieledCM(true);
	}
	
	/**
	 * The angle and speed come from the caller and are passed unchanged to the projectile helper
	 * for the current school.
	 */
	public void doFireFirstSpell(float startX, float startY, float angel, float speed){
		
		int spell = Constants.MAGIC_SCHOOL_SPELLS.S1;
		
		// Both checks run before any mana is taken, so a locked spell or one on cooldown costs
		// nothing.
		if (gpm.getSpellLevel(type, spell) > 0 && !SpellsCooldownManager.instance.isOnCooldown(type, spell)){
		
			float manaCost = SpellInfoCalculator.getManaCost(type, spell);
			// Mana is taken here, before the projectile exists. The cooldown below starts only
			// when this succeeds.
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)){

				switch (type){
				case Constants.MAGIC_SCHOOLS.FIRE:
					doFireFireball(startX, startY, angel, speed);
					break;
				case Constants.MAGIC_SCHOOLS.ICE:
					doFireIceball(startX, startY, angel, speed);
					break;
				case Constants.MAGIC_SCHOOLS.DEATH:
					doFireDeathShoot(startX, startY, angel, speed);
					break;
				}
				
				SpellsCooldownManager.instance.addCooldown(type, spell);
			}
		}
	}
	
	/**
	 * Returns true only when an effect was actually started. The caller needs this to know whether
	 * endSecondEffect and updateSecondEffectInitData may be called later.
	 */
	public boolean doFireSecondSpell(float startX, float startY){
		
		boolean fired = false;
		
		if (restrictedToFirstSpell){
			showRestrictionDialog();
		} else {
			// Cleared before the checks, so a failed cast leaves no effect from an earlier cast
			// behind.
			secondEff = null;
			
			int spell = Constants.MAGIC_SCHOOL_SPELLS.S2;
			
			// hasMinimumMana(10) needs strictly more than 10 mana and takes none. For death, the
			// cost is drained later by updatePhysics.
			if (gpm.getSpellLevel(type, spell) > 0 && 
					!SpellsCooldownManager.instance.isOnCooldown(type, spell) &&
							WorldModel.getInstance().manaCM.hasMinimumMana(10)){
					
				switch (type){
				case Constants.MAGIC_SCHOOLS.FIRE:{
					secondEff = ParticleEffectsFactory.getFireNapalm(startX, startY);
					EffectsProcessor.addParticleEffect(secondEff, false);
					MusicManager.getInstance().playLoop(R.raw.fireloop);
					fired = true;
					break;
				}
				case Constants.MAGIC_SCHOOLS.ICE:{
					secondEff = ParticleEffectsFactory.getIceNapalm(startX, startY);
					EffectsProcessor.addParticleEffect(secondEff, false);
					MusicManager.getInstance().playLoop(R.raw.frost_2);
					fired = true;
					break;
				}
				case Constants.MAGIC_SCHOOLS.DEATH:{
					MusicManager.getInstance().playLoop(R.raw.lich_power);
					// Death has no particle effect, so secondEff stays null. The buff flag is what
					// updatePhysics checks through SpellInfoCalculator.
					PhysicProcessor.postPhysics.setLichPowerBuffEnabled(true);
					fired = true;
					break;
				}
				default:
					SpellsCooldownManager.instance.addCooldown(type, spell);
					break;
				}
			}
		}
		
		return fired;		
	}
	
	/**
	 * Guards against stacking dialogs when restricted spells are tapped again while the notice is
	 * open.
	 */
	private boolean isDialogShown = false; 
	
	private void showRestrictionDialog() {
		if (!isDialogShown){
			OkDialog dialog = new OkDialog(WDUtils.getLocString(R.string.sorry_not_available_spell), 
					new ImgButton.TouchAction() {
				
				@Override
				public void onTouch() {
					isDialogShown = false;
					ThreadManager.instance.resume();
				}
			});
			ScreenManager.instance.showDialogOnTop(dialog);
			isDialogShown = true;
			// Game threads stay paused until the OK action clears the flag and resumes them.
			ThreadManager.instance.pause();
		}
	}

	/**
	 * Must match the school of the last successful doFireSecondSpell, because the branch is chosen
	 * by the current type.
	 */
	public void endSecondEffect(){
		
		
		switch (type){
		case Constants.MAGIC_SCHOOLS.FIRE:
			MusicManager.getInstance().stopLoop(R.raw.fireloop);
			break;
		case Constants.MAGIC_SCHOOLS.ICE:
			MusicManager.getInstance().stopLoop(R.raw.frost_2);
			break;
		}
		
		if (type == Constants.MAGIC_SCHOOLS.DEATH){
			MusicManager.getInstance().stopLoop(R.raw.lich_power);
			PhysicProcessor.postPhysics.setLichPowerBuffEnabled(false);
		} else {
			// For fire and ice this needs the particle effect from doFireSecondSpell. It stops
			// spawning and drops the reference.
			secondEff.endSpawn();
			secondEff = null;
		}
	}
	
	/**
	 * Sets the speed at which the death buff reaches full strength.
	 */
	private static final float MAX_DEATH_POWER_BUFF_SPEED = 60*GameConfig.msm;
	
	public void updateSecondEffectInitData(float speed, float angle) {
		if (type == Constants.MAGIC_SCHOOLS.DEATH){
			// msm cancels out, so the value is speed/60. Example: speed 30 gives 0.5, and speed 90
			// gives 1.5, which is clamped to 1.
			float spellPower = speed*GameConfig.msm/MAX_DEATH_POWER_BUFF_SPEED;
			if (spellPower>1f){
				spellPower = 1f;
			}
			SpellInfoCalculator.setLichPowerBuffMultipl(spellPower);
		} else {
			// Fire and ice forward the drag speed and angle to the live particle effect, which
			// must be non-null here.
			secondEff.setInitData(speed,angle);
		}
	}
	
	/**
	 * Same checks as the first spell. The spell level, cooldown and mana are all checked before
	 * the school switch runs.
	 */
	public void doFireUlti1() {
		
		if (restrictedToFirstSpell){
			showRestrictionDialog();
		} else {
			int spell = Constants.MAGIC_SCHOOL_SPELLS.U1;
			if (gpm.getSpellLevel(type, spell) > 0 && 
					!SpellsCooldownManager.instance.isOnCooldown(type, spell)){
				float manaCost = SpellInfoCalculator.getManaCost(type, spell);
				if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)){
	
					switch (type){
					case Constants.MAGIC_SCHOOLS.FIRE:
						PhysicProcessor.postPhysics.addShoot(new MeteorSpellModel(false, MeteorSpellModel.SPELL_METEOR));
						MusicManager.getInstance().play(R.raw.fire_meteor);
						break;
					case Constants.MAGIC_SCHOOLS.ICE:
						PhysicProcessor.postPhysics.createIceTower();
						MusicManager.getInstance().play(R.raw.ice_tower);
						break;
					case Constants.MAGIC_SCHOOLS.DEATH:
						EffectsProcessor.addUlty1Death();
						MusicManager.getInstance().play(R.raw.death_ulty);
						break;
					}
					
					SpellsCooldownManager.instance.addCooldown(type, spell);
				}
			}
		}
	}
	
	public void doFireUlti2() {
		
		if (restrictedToFirstSpell){
			showRestrictionDialog();
		} else {
			int spell = Constants.MAGIC_SCHOOL_SPELLS.U2;
			if (gpm.getSpellLevel(type, spell) > 0 && 
					!SpellsCooldownManager.instance.isOnCooldown(type, spell)){
				float manaCost = SpellInfoCalculator.getManaCost(type, spell);
				if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)){
	
					switch (type){
					case Constants.MAGIC_SCHOOLS.FIRE:
						EffectsProcessor.addUlti2Fire();
						MusicManager.getInstance().play(R.raw.fire_burn);
						break;
					case Constants.MAGIC_SCHOOLS.ICE:
						// Each ice shield applies to every target house, not to one picked target.
						doProcessTowerShiled();
						MusicManager.getInstance().play(R.raw.ice_shield);
						break;
					case Constants.MAGIC_SCHOOLS.DEATH:
						EffectsProcessor.addDeadLandEffect();
						MusicManager.getInstance().play(R.raw.death_land);
						break;
					}
	
					SpellsCooldownManager.instance.addCooldown(type, spell);
				}
			}
		}
	}
	
	public void doFireUlti3() {
		
		if (restrictedToFirstSpell){
			showRestrictionDialog();
		} else {
			int spell = Constants.MAGIC_SCHOOL_SPELLS.U3;
			if (gpm.getSpellLevel(type, spell) > 0 && 
					!SpellsCooldownManager.instance.isOnCooldown(type, spell)){	
				float manaCost = SpellInfoCalculator.getManaCost(type, spell);
				if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)){
					switch (type){
					case Constants.MAGIC_SCHOOLS.FIRE:
						// Fire rain plays no sound from here, unlike the other two schools.
						PhysicProcessor.postPhysics.addShoot(new FireRainSpell());
						break;
					case Constants.MAGIC_SCHOOLS.ICE:
						PhysicProcessor.postPhysics.addShoot(new SoulOfIceSpell(false));
						MusicManager.getInstance().play(R.raw.ice_ulty_intro);
						break;
					case Constants.MAGIC_SCHOOLS.DEATH:
						PhysicProcessor.postPhysics.addShoot(new DeathSpiritSpell(false));
						MusicManager.getInstance().play(R.raw.death_ulty_intro);
						break;
					}
					SpellsCooldownManager.instance.addCooldown(type, spell);
				}
			}
		}
	}
	
	/**
	 * Takes a recycled fireball model from the factory, places it, and hands it to postPhysics
	 * with the angle and speed. The bloom effect and launch sound use the same point.
	 */
	private void doFireFireball(float startX, float startY, float angel, float speed){
		PreparedSpellModel fireBallModel = (PreparedSpellModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.FIREBALL_SPELL);
		// Screen pixels are turned into view fractions, for example x = 540 on a 1080-wide view
		// gives 0.5.
		fireBallModel.setStartFireCoord(startX/Camera.viewWidth, startY/Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(fireBallModel, angel, speed);
		EffectsProcessor.addBloomEffect(startX/Camera.viewWidth, startY/Camera.viewHeight, 1f, Constants.MAGIC_SCHOOLS.FIRE);
		MusicManager.getInstance().play(R.raw.fireball_launch);
	}
	
	private void doFireDeathShoot(float startX, float startY, float angel, float speed){
		PreparedSpellModel shootModel = (PreparedSpellModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL);
		shootModel.setStartFireCoord(startX/Camera.viewWidth, startY/Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(shootModel, angel, speed);
		EffectsProcessor.addBloomEffect(startX/Camera.viewWidth, startY/Camera.viewHeight, 1f, Constants.MAGIC_SCHOOLS.DEATH);
		MusicManager.getInstance().play(R.raw.death_launch);
	}
	
	private void doFireIceball(float startX, float startY, float angel, float speed){
		PreparedSpellModel iceBallModel = (PreparedSpellModel) RecycledObjFactory.get(Constants.ELEMENT_TYPE.ICEBALL_SPELL);
		iceBallModel.setStartFireCoord(startX/Camera.viewWidth, startY/Camera.viewHeight, angel);
		PhysicProcessor.postPhysics.firePreparedSpell(iceBallModel, angel, speed);
		EffectsProcessor.addBloomEffect(startX/Camera.viewWidth, startY/Camera.viewHeight, 1f, Constants.MAGIC_SCHOOLS.ICE);
		MusicManager.getInstance().play(R.raw.frost_launch);
	}
	
	/**
	 * Adds a tower shield to each current target house. The list size is read once before the
	 * loop.
	 */
	private void doProcessTowerShiled() {
		ArrayList<TargetHouseModel> targetHouses = WorldModel.getInstance().targetHouses;
		
		int size = targetHouses.size();
		TargetHouseModel house; 
		for (int i=0; i<size; i++){
			house = targetHouses.get(i);
			house.addTowerShield();
		}
	}
	
	/**
	 * Looks each texture up again by its stored name, so the fields point to the current
	 * GLTextures entries. All three fields must be non-null, which needs at least one successful
	 * changeType.
	 */
	public void renewTextures(){
		res = GLTextures.getInstance().findTexResource(res.name);
		resField = GLTextures.getInstance().findTexResource(resField.name);
		resSword = GLTextures.getInstance().findTexResource(resSword.name);		
	}
}
