/*
 * Builds preset explosion and napalm effects for spells. Each method takes a recycled object from
 * RecycledObjFactory and sets its damage with a magic school, its texture and its start and end
 * colours. Explosions also get a particle count, lifetime and centre, which vary per spell. Napalm
 * effects get a start point and take damage and mana cost scaled down by 100.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;

public class ParticleEffectsFactory {
    /**
     * Fire rain bursts are smaller and shorter-lived than meteor ones: 100 particles with lifetime
     * 20, against 300 with lifetime 60.
     */
    public static final int MAX_COUNT_FIRERAIN = 100;
    public static final int MAX_COUNT_METEOR = 300;
    public static final int MAX_LIFE_FIRERAIN = 20;
    public static final int MAX_LIFE_METEOR = 60;

    public static ExplosionEffect getFireRainExpl(float xc, float yc, float zc) {
        ExplosionEffect eff = RecycledObjFactory.getExplosion();
        eff.setCount(MAX_COUNT_FIRERAIN);
        eff.setDmg(SpellInfoCalculator.getFireRainDmg(), Constants.MAGIC_SCHOOLS.FIRE);
        // Only fire rain sets a speed multiplier here, 0.8.
        eff.setSpeedMultipl(0.8f);
        eff.setMaxLifetime(MAX_LIFE_FIRERAIN);
        eff.setResource(R.drawable.fire1_inverted);
        eff.xc = xc;
        eff.yc = yc;
        eff.zc = zc;
        // Start and end colours differ in green and blue, which halve, and in the fourth
        // component, which goes from 1 to 0.
        eff.setStartColor(1f, 0.5f, 0.5f, 1f);
        eff.setEndColor(1f, 0.25f, 0.25f, 0f);
        return eff;
    }

    public static ExplosionEffect getMeteorExpl(float xc, float yc, float zc) {
        ExplosionEffect eff = RecycledObjFactory.getExplosion();
        eff.setCount(MAX_COUNT_METEOR);

        eff.setDmg(SpellInfoCalculator.getMeteorDmg(), Constants.MAGIC_SCHOOLS.FIRE);
        eff.setResource(R.drawable.fire1_inverted);
        eff.setMaxLifetime(MAX_LIFE_METEOR);
        eff.xc = xc;
        eff.yc = yc;
        eff.zc = zc;
        eff.setStartColor(1f, 0.5f, 0.5f, 1f);
        eff.setEndColor(1f, 0.25f, 0.25f, 0f);
        return eff;
    }

    public static ExplosionEffect getIceExpl(float xc, float yc, float zc) {
        ExplosionEffect eff = RecycledObjFactory.getExplosion();
        // Ice and death explosions use the same 300 count and 60 lifetime as meteor, written as
        // literals rather than through the constants.
        eff.setCount(300);
        eff.setDmg(SpellInfoCalculator.getSoulOfIceDmg(), Constants.MAGIC_SCHOOLS.ICE);
        eff.setResource(R.drawable.particle_ice_explosion);
        eff.setMaxLifetime(60);
        eff.xc = xc;
        eff.yc = yc;
        eff.zc = zc;
        eff.setStartColor(0.8f, 0.8f, 1f, 1f);
        eff.setEndColor(0f, 0.8f, 1f, 0f);
        return eff;
    }

    public static ExplosionEffect getDeathExpl(float xc, float yc, float zc) {
        ExplosionEffect eff = RecycledObjFactory.getExplosion();
        eff.setCount(300);
        eff.setDmg(SpellInfoCalculator.getDeathSpiritDmg(), Constants.MAGIC_SCHOOLS.DEATH);

        eff.setResource(R.drawable.particle_death_explosion);
        eff.setMaxLifetime(60);
        eff.xc = xc;
        eff.yc = yc;
        eff.zc = zc;
        eff.setStartColor(0.8f, 0.8f, 1f, 1f);
        // The first end component is 90/255, about 0.35.
        eff.setEndColor(90f / 255, 0f, 1f, 0f);
        return eff;
    }

    public static NapalmEffect getFireNapalm(float x, float y) {
        NapalmEffect eff = RecycledObjFactory.getNapalm();
        eff.setStartCoords(x, y);
        eff.setStartColor(1f, 0.5f, 0.5f, 1f);
        eff.setEndColor(1f, 0.25f, 0.25f, 0f);
        eff.setResource(R.drawable.fire1_inverted);
        // Damage and the mana cost below are each one hundredth of the SpellInfoCalculator value;
        // e.g. a napalm damage of 250 gives 2.5.
        eff.setDmg(SpellInfoCalculator.getNapalmDmg() / 100f, Constants.MAGIC_SCHOOLS.FIRE);
        // The cost is looked up as the fire school's S2 spell.
        eff.setManaCost(SpellInfoCalculator.getManaCost(Constants.MAGIC_SCHOOLS.FIRE,
                Constants.MAGIC_SCHOOL_SPELLS.S2) / 100f);
        return eff;
    }

    public static NapalmEffect getIceNapalm(float x, float y) {
        NapalmEffect eff = RecycledObjFactory.getNapalm();
        eff.setStartCoords(x, y);
        eff.setStartColor(0.8f, 0.8f, 1f, 1f);
        eff.setEndColor(0f, 0.8f, 1f, 0f);
        eff.setResource(R.drawable.particle_ice_explosion);
        eff.setDmg(SpellInfoCalculator.getIceNapalmDmg() / 100f, Constants.MAGIC_SCHOOLS.ICE);
        // Same scaling as fire napalm, but the cost is the ice school's S2 spell.
        eff.setManaCost(SpellInfoCalculator.getManaCost(Constants.MAGIC_SCHOOLS.ICE,
                Constants.MAGIC_SCHOOL_SPELLS.S2) / 100f);
        return eff;
    }
}
