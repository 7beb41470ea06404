/*
 * Turns the current-level spell data from the SpellInfoManager singleton into gameplay values,
 * layering multipliers on top. Most damage getters multiply the spell's dmg by getDmgMultiplier
 * and by a school multiplier. getDmgMultiplier combines the OTHER S4 percentage bonus with the
 * best overall rank, and the school multiplier is taken from the best rank in that school, both
 * from OpenFeintDataManager. Static state holds the lich power buff, the necromancy damage
 * multiplier set by the second death ultimate, and a shrinking spell sleep delay. init puts the
 * buff, the multiplier and the delay back to their starting values.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.Rank;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;

public class SpellInfoCalculator {
	
	/**
	 * Zero means the lich power buff is off; any other value scales the bonus added in getLichDmg.
	 */
	private static float lichPowerBuffMultipl;
	/**
	 * 1 normally; raised by setDeathUlti2Active and applied to death shot and lich damage.
	 */
	private static float necrDmgMultipl;
	/**
	 * Shrinks by spellSleepDec on each decCHSleepDelay call and is read through
	 * getCHSpellSleepDelay, which clamps it to at least minSpellSleepDelay.
	 */
	private static float spellSleepDelay;
	private static float minSpellSleepDelay;
	private static float spellSleepDec;
	
	static {
		lichPowerBuffMultipl = 0;
		necrDmgMultipl = 1;
		minSpellSleepDelay = 60;
		spellSleepDec = 0.98f;
	}
	
	/**
	 * Resets only the mutable state; the floor and the decay factor keep their static values.
	 */
	public static void init() {
		lichPowerBuffMultipl = 0;
		necrDmgMultipl = 1;
		spellSleepDelay = 240;
	}
	
	/**
	 * Precondition for this and every other getter without a null check: the spell has info at the
	 * current level, since info is dereferenced directly.
	 */
	public static float getFireballDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S1);
		float dmg = info.dmg * getDmgMultiplier() * getFireMultipl();
		return dmg;
	}
	
	public static float getIceballDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S1);
		return info.dmg * getDmgMultiplier() * getIceMultipl();
	}
	
	public static float getManaCost(int school, int spell) {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(school, spell);
		return info.manaCost;
	}

	public static float getNapalmDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.S2);
		// Uses a fifth of the listed damage, so a dmg of 50 gives 10 before multipliers.
		return info.dmg / 5 * getDmgMultiplier() * getFireMultipl();
	}
	
	public static float getIceNapalmDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.S2);
		return info.dmg / 5 * getDmgMultiplier() * getIceMultipl();
	}
	
	public static float getMeteorDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U1);
		return info.dmg * getDmgMultiplier() * getFireMultipl();
	}
	
	public static float getBurnDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U2);
		return info.dmg * getDmgMultiplier() * getFireMultipl();
	}
	
	public static float getFireRainDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U3);
		return info.dmg * getDmgMultiplier() * getFireMultipl();
	}
	
	public static float getSoulOfIceDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U3);
		return info.dmg * getDmgMultiplier() * getIceMultipl();
	}
	
	public static float getDeathSpiritDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U3);
		return info.dmg * getDmgMultiplier() * getDeathMultipl();
	}
	
	public static float modifyFirstSpellSpeed(float speed) {
		// A level of -1 for OTHER S1 cuts the speed to a third, so 9 becomes 3; any other level
		// keeps it.
		return GameProgressManager.getInstance().getSpellLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S1) == -1 ? speed / 3 : speed;
	}
	
	public static float getFireAndIceDmg(float dmg) {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S2);
		// Adds info.dmg as a percent: 20 with info.dmg 25 gives 20 * 1.25 = 25. With no info the
		// damage passes through.
		return info != null ? dmg * (1 + info.dmg / 100) : dmg;
	}
	
	public static float getPowerMasteryMultiplier() {
		float multpl = 1;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S3);
		if(info != null)
			multpl += info.dmg / 100;
		return multpl;
	}
	
	/**
	 * Example: an S4 dmg of 10 gives 1.1, and a best rank with dmgMultipl 1.2 gives 1.1 * 1.2 =
	 * 1.32. Without info or rank, that factor stays 1.
	 */
	public static float getDmgMultiplier() {
		float multpl = 1;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S4);
		if(info != null)
			multpl += info.dmg / 100;
		float rMultipl = 1;
		Rank r = OpenFeintDataManager.instance.getBestURank();
		if(r != null)
			rMultipl = r.rankType.dmgMultipl;
		return multpl * rMultipl;
	}
	
	/**
	 * Each school multiplier is the dmgMultipl of the best rank in that school, or 1 with no rank.
	 */
	public static float getFireMultipl() {
		float rMultipl = 1;
		Rank r = OpenFeintDataManager.instance.getBestFireRank();
		if(r != null)
			rMultipl = r.rankType.dmgMultipl;
		return rMultipl;
	}
	
	public static float getIceMultipl() {
		float rMultipl = 1;
		Rank r = OpenFeintDataManager.instance.getBestIceRank();
		if(r != null)
			rMultipl = r.rankType.dmgMultipl;
		return rMultipl;
	}
	
	public static float getDeathMultipl() {
		float rMultipl = 1;
		Rank r = OpenFeintDataManager.instance.getBestDeathRank();
		if(r != null)
			rMultipl = r.rankType.dmgMultipl;
		return rMultipl;
	}
	
	public static float getSlowMultiplier() {
		// Starts at 1.2 rather than 1, so without info slowing still applies a 1.2 factor, and an
		// S5 dmg of 10 makes it 1.3.
		float multpl = 1.2f;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S5);
		if(info != null)
			multpl += info.dmg / 100;
		return multpl;
	}
	
	public static float getBuildingHpMultiplier() {
		float multpl = 1;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S6);
		if(info != null)
			multpl += info.dmg / 100;
		return multpl;
	}
	
	public static float getSpawnLichAddition() {
		float multpl = 0;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S7);
		if(info != null)
			multpl = info.dmg;
		return multpl;
	}
	
	public static float getLichDmgMultiplier() {
		float multpl = 1;
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.OTHER, Constants.MAGIC_SCHOOL_SPELLS.S8);
		if(info != null)
			multpl += info.dmg / 100;
		return multpl;
	}
	
	public static float getIceTowerLifeTime() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U1);
		return info.customData1 * getIceMultipl();
	}
	
	public static float getFireRainCountMultiplier() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.FIRE, Constants.MAGIC_SCHOOL_SPELLS.U3);
		return info.customData1;
	}
	
	public static float getIceShieldDmgReduction() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U2);
		// Only this ice shield getter tolerates missing info, returning 0; the regen and lifetime
		// getters dereference info.
		return info == null ? 0 : info.customData1 * getIceMultipl();
	}
	
	public static float getIceShieldLifeRegen() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U2);
		return info.customData2 * getIceMultipl();
	}
	
	public static float getIceShieldLifetime() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.ICE, Constants.MAGIC_SCHOOL_SPELLS.U2);
		return info.customData3 * getIceMultipl();
	}
	
	public static void setLichPowerBuffMultipl(float spellPower) {
		lichPowerBuffMultipl = spellPower;
	}
	
	public static float getLichPowerBuffMultipl() {
		return lichPowerBuffMultipl;
	}
	
	public static void setLichPowerBuffEnabled(boolean enabled) {
		// Passing true leaves the current value, so the buff is switched on only through
		// setLichPowerBuffMultipl.
		if(!enabled) {
			lichPowerBuffMultipl = 0;
		} 
	}
	
	public static boolean isLichPowerBuffActive() {
		return lichPowerBuffMultipl != 0;
	}
	
	public static float getDeathShootChanceToSpawn() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S1);
		return info.customData1 + getSpawnLichAddition();
	}
	
	public static float getBaseLichPowerIncr() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S2);
		// customData1 is a percent, so 50 becomes 0.5. Missing info gives 0, which cancels the
		// buff term in getLichDmg.
		return info == null ? 0 : info.customData1 / 100;
	}
	
	public static float getLichPowerBuffManaCost() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S2);
		return info == null ? 0 : info.manaCost;
	}
	
	public static float getDeathShootDmg() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.S1);
		float dmg = info.dmg;
		// Applies necrDmgMultipl, so an active second death ultimate raises this damage too.
		dmg *= necrDmgMultipl;
		return getDmgMultiplier() * dmg * getDeathMultipl();
	}
	
	public static float getLichDmg(float baseDmg) {
		float dmg = baseDmg;
		// Order: buff bonus, then necromancy, lich, global and death rank factors. Example: base
		// 100, getBaseLichPowerIncr 0.5 and buff 2 give 100 + 0.5 * 100 * 2 = 200 before the
		// factors.
		dmg += getBaseLichPowerIncr() * dmg * lichPowerBuffMultipl;
		dmg *= necrDmgMultipl;
		dmg *= getLichDmgMultiplier();
		dmg *= getDmgMultiplier();
		return dmg * getDeathMultipl();
	}
	
	public static int getDeathUlti1Count() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U1);
		return (int)info.customData1;
	}
	
	public static int getDeathUlti1Type() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U1);
		return (int)info.customData2;
	}
	
	public static float getDeathUlti2DmgIncr() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U2);
		// customData1 is a percent, so 30 gives 0.3.
		return info.customData1 / 100;
	}
	
	public static float getDeathUlti2Lifetime() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U2);
		// customData2 is scaled by 45, so 4 gives 180.
		return info.customData2 * 45;
	}
	
	public static void setDeathUlti2Active(boolean isActive) {
		// The bonus is read at activation, so a level change while active takes effect only on the
		// next call with true; a customData1 of 30 gives 1.3.
		if(isActive)
			necrDmgMultipl = 1 + getDeathUlti2DmgIncr();
		else
			necrDmgMultipl = 1;
	}
	
	public static float getDeathUlti3ChanceToSpawn() {
		FullSpellInfo info = SpellInfoManager.getInstance().getFullInfoForCurrentLevel(Constants.MAGIC_SCHOOLS.DEATH, Constants.MAGIC_SCHOOL_SPELLS.U3);
		// Like getDeathShootChanceToSpawn, adds the OTHER S7 bonus to this spell's own chance.
		return info.customData1 + getSpawnLichAddition();
	}
	
	public static int getLichMaxLife() {
		return Constants.LICH_MAX_LIFE;
	}
	
	public static float getOrbDmg() {
		// Grows linearly with hero level: level 30 gives 20 + 30 * 81 * 0.8 / 30 = 84.8 before
		// getDmgMultiplier.
		float dmg = 20 + GameProgressManager.getInstance().getHeroLevel() * 81 * 0.8f / 30;
		return dmg * getDmgMultiplier();
	}
	
	public static float getCHSpellSleepDelay() {
		// Before init this always returns 60, because the static block leaves spellSleepDelay at
		// 0.
		return Math.max(spellSleepDelay, minSpellSleepDelay);
	}
	
	public static void decCHSleepDelay() {
		// Each call keeps 98 percent: from 240 the floor of 60 is reached after 69 calls, since
		// 0.98^69 is about 0.248. Further calls keep shrinking the field, but the getter stays at
		// 60.
		spellSleepDelay *= spellSleepDec;
	}
}
