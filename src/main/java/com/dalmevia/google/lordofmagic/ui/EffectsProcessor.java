/*
 * Holds every transient visual effect in static lists and advances them frame by frame. init must
 * run first, because every list is null until it does. Animated, text, lightning and bloom effects
 * go to effects and groundEffects, and they advance while being drawn: drawEff draws, steps, then
 * removes and recycles finished ones. Particle effects sit in a pre list and a normal list,
 * advance only in updatePhysics, refresh buffers in prepareForDraw and are drawn by drawParticles.
 * A single optional full-screen colour overlay is kept apart from the lists.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.ligheffect.ChainLightHitListener;
import com.dalmevia.google.lordofmagic.ui.ligheffect.ChainLightningEffect;
import com.dalmevia.google.lordofmagic.ui.ligheffect.LightningEffect;
import com.dalmevia.google.lordofmagic.ui.particle.AbstractEffect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class EffectsProcessor {

	/**
	 * Overlay colour components as passed to addOverlay, read by drawOverlay every frame while the
	 * overlay is on.
	 */
	public static float or, og, ob, oa;
	private static boolean overlayEffectEnabled = false;
	
	/**
	 * Texturing is disabled so the quad takes only the glColor4f colour. The quad is centred on
	 * the view and sized to it, so it covers the whole screen. The colour is restored and
	 * texturing re-enabled afterwards so later draws are unaffected.
	 */
	public static void drawOverlay(GL10 gl) {
		if (overlayEffectEnabled) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glColor4f(or, og, ob, oa);
				GLDrawUtils.drawElement(gl, Camera.viewWidth/2, Camera.viewHeight/2, 0, Camera.viewWidth, Camera.viewHeight, 0);
			GLDrawConstants.restoreColor(gl);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	}
	
	public static void addOverlay(float r, float g, float b, float a) {
		overlayEffectEnabled = true;
		or = r; og = g; ob = b; oa = a;
	}
	
	/**
	 * Throws if no overlay is active. Overlays do not stack: two addOverlay calls followed by one
	 * removeOverlay turn it off, and a second removeOverlay then throws.
	 */
	public static void removeOverlay() {
		if (overlayEffectEnabled == false) {
			throw new RuntimeException("Unexpected logic");
		}
		overlayEffectEnabled = false;
	}
	
	private static ArrayList<BaseEffect> effects, groundEffects;
	/**
	 * Scratch list shared by both drawEff calls; it is drained empty at the end of each call.
	 */
	private static ArrayList<BaseEffect> toRemove;
	
	private static ArrayList<AbstractEffect> preParticles;
	private static ArrayList<AbstractEffect> particles;
	private static ArrayList<AbstractEffect> particlesToRemove;
	
	/**
	 * Dead particles are only collected during the loops and removed afterwards, because removing
	 * while iterating by index would shift later entries and skip them.
	 */
	public static void updatePhysics() {
		final int size = particles.size();
		for (int i = 0; i < size; i++) {
				AbstractEffect pe = particles.get(i);
				final boolean isAlive = pe.updatePhysics();
				if (!isAlive) {
					particlesToRemove.add(pe);
				}
		}
		
		final int size2 = preParticles.size();
		for (int i = 0; i < size2; i++) {
				AbstractEffect pe = preParticles.get(i);
				final boolean isAlive = pe.updatePhysics();
				if (!isAlive) {
					particlesToRemove.add(pe);
				}
		}
		
		
		final int size3 = particlesToRemove.size();
		for (int i = 0; i < size3; i++) {
			// remove(0) drains the scratch list so it is empty for the next frame.
			AbstractEffect ef = particlesToRemove.remove(0);
			// A dead effect may come from either list, so it is removed from both before
			// recycling.
			particles.remove(ef);
			preParticles.remove(ef);
			ef.recycle();
		}
	}
	
	public static void prepareForDraw() {
		final int size = particles.size();
		for (int i = 0; i < size; i++) {
				AbstractEffect pe = particles.get(i);
				pe.prepareBuffers();
		}
		
		final int size2 = preParticles.size();
		for (int i = 0; i < size2; i++) {
				AbstractEffect pe = preParticles.get(i);
				pe.prepareBuffers();
		}
		
	}
	
	/**
	 * The effect is initialised before it is added. pre picks the list drawn by drawPreEffects
	 * rather than drawOtherEffects.
	 */
	public static void addParticleEffect(AbstractEffect pe, boolean pre) {
		pe.init();
		if (pre) {
			preParticles.add(pe);
		} else {
			particles.add(pe);
		}
	}
	
	/**
	 * Takes a pooled AnimEffect, sized by scale factors, that finishes on its last frame and then
	 * runs the callback.
	 */
	public static void addHitEffect(float x, float y, float scaleW, float scaleH, GameTexResource hitEffect, AnimEffect.Callback callback) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.scaleH = scaleH;
		effect.scaleW = scaleW;
		effect.res = hitEffect;
		effect.callback = callback;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effects.add(effect);
	}
	
	/**
	 * Sized by explicit width and height plus a rotation, where addHitEffect uses scale factors.
	 */
	public static void addEffect(float x, float y, float w, float h, float rotation, GameTexResource res, AnimEffect.Callback callback) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.w = w;
		effect.h = h;
		effect.res = res;
		effect.rotation = rotation;
		effect.callback = callback;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effects.add(effect);
	
	}
	
	public static void addEffect(float x, float y, float scaleW, float scaleH, GameTexResource res, boolean flipX) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.scaleH = scaleH;
		effect.scaleW = scaleW;
		effect.res = res;
		effect.flipX = flipX;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effects.add(effect);
	
	}
	
	/**
	 * Allocated directly rather than taken from RecycledObjFactory.
	 */
	public static void addOrbTextEffect(float x, float y) {
		AddOrbTextEffect eff = new AddOrbTextEffect();
		eff.x = x;
		eff.y = y;
		effects.add(eff);
	}
	
	/**
	 * Plays a scale 5 animation at position 0.5, 0.5. Burning starts through
	 * PhysicProcessor.postPhysics only once the animation's last frame is reached.
	 */
	public static void addUlti2Fire() {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.ulti2_fire);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.framesPerEffect = 5;
		effect.scaleH = 5;
		effect.scaleW = 5;
		effect.callback = new AnimEffect.Callback() {
			@Override
			public void onEffectFinished() {
				PhysicProcessor.postPhysics.addBurn();
			}
		};
		effects.add(effect);
	}

	/**
	 * Adds a persistent ground layer plus a one-off scale 5 animation at 0.5, 0.5.
	 */
	public static void addDeadLandEffect() {
		DeadLandEffect eff = new DeadLandEffect();
		groundEffects.add(eff);

		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(
				R.drawable.ulti2_death);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.framesPerEffect = 5;
		effect.scaleH = 5;
		effect.scaleW = 5;
		effects.add(effect);
	}

	public static void addUlty1Death() {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = 0.5f;
		effect.y = 0.5f;
		effect.res = GLTextures.getInstance().findTexResource(
				R.drawable.ulti1_death);
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.framesPerEffect = 5;
		effect.scaleH = 5;
		effect.scaleW = 5;
		// Lich count and type are read from SpellInfoCalculator when the animation finishes, not
		// when the effect is added.
		effect.callback = new AnimEffect.Callback() {
			@Override
			public void onEffectFinished() {
				final int count = SpellInfoCalculator.getDeathUlti1Count();
				final int type = SpellInfoCalculator.getDeathUlti1Type();
				PhysicProcessor.postPhysics.spawnLiches(count, type);
			}
		};
		effects.add(effect);
	}

	public static void addBloodEffect(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.blood);
		effect.func = AnimEffect.FUNC.FINISH_FADE_OUT;
		// Fades out over 60 * 3 = 180 animation tics. Size scales with screen density: 32 at
		// density 1, 64 at density 2.
		effect.maxAnimTics = 60 * 3;
		effect.w = effect.h = 32 * GameConfig.density;
		groundEffects.add(effect);
	}
	
	public static void addDestroyedBuildingEffect(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(R.drawable.hit_golem_ground);
		// FINISH_NEVER instead of a finishing mode, sized like the blood mark.
		effect.func = AnimEffect.FUNC.FINISH_NEVER;
		effect.w = effect.h = 32 * GameConfig.density;
		groundEffects.add(effect);
	}
	
	public static void addBloomEffect(float x, float y, float scale, int type) {
		BloomEffect ef = RecycledObjFactory.getBloomEffect();
		ef.x = x;
		ef.y = y;
		// Multiplies the size the pooled effect already holds, so scale 2 doubles whatever size
		// the factory object has.
		ef.size *= scale;
		ef.type = type;
		effects.add(ef);
	}
	
	public static AnimEffect addCreepGroundSlowAppear(float x, float y,
			AnimEffect.Callback callback) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(
				R.drawable.ice_frost);
		// Doubles the width the pooled effect arrives with. The effect is returned so the caller
		// keeps a handle on it.
		effect.w *= 2;
		effect.func = AnimEffect.FUNC.FINISH_LAST_FRAME;
		effect.callback = callback;
		groundEffects.add(effect);

		return effect;
	}

	/**
	 * Pulsating variant with FINISH_NEVER, returned so the caller keeps a handle on it.
	 */
	public static AnimEffect addCreepGroundSlowPermanent(float x, float y) {
		AnimEffect effect = RecycledObjFactory.getAnimEffect();
		effect.x = x;
		effect.y = y;
		effect.res = GLTextures.getInstance().findTexResource(
				R.drawable.ice_frost_pulsation);
		effect.w *= 2;
		effect.func = AnimEffect.FUNC.FINISH_NEVER;
		groundEffects.add(effect);

		return effect;
	}
	
	public static void addChainLightningEffect(float[] coords,
			LightningEffect.LightType type, ChainLightHitListener listener) {
		ChainLightningEffect effect = new ChainLightningEffect(coords, type, listener);
		effects.add(effect);
	}
	
	public static void addLightningEffect(float fromX, float fromY,
			float toX, float toY, LightningEffect.LightType type ) {
		LightningEffect eff = new LightningEffect(fromX,fromY,toX,toY,false, type);
		effects.add(eff);
	}
	

	/**
	 * Capacities come from Constants.CACHE. Resetting DeadLandEffect.instance clears that class's
	 * static instance field for the new session.
	 */
	public static void init() {
		effects = new ArrayList<BaseEffect>(Constants.CACHE.EFFECTS_COUNT);
		groundEffects = new ArrayList<BaseEffect>(Constants.CACHE.GROUND_EFFECTS_COUNT);
		toRemove = new ArrayList<BaseEffect>(5);
		
		preParticles = new ArrayList<AbstractEffect>();
		particles = new ArrayList<AbstractEffect>();
		particlesToRemove = new ArrayList<AbstractEffect>();
		
		DeadLandEffect.instance = null;
	}

	/**
	 * Pooled effects are drawn first, then normal particles over them.
	 */
	public static void drawOtherEffects(GL10 gl) {
		drawEff(gl, effects);
		
		drawParticles(gl, particles);
	}

	public static void drawGroundEffects(GL10 gl) {
		drawEff(gl, groundEffects);
	}
	
	public static void drawPreEffects(GL10 gl) {
		drawParticles(gl, preParticles);
	}

	/**
	 * Three passes: draw all, then advance each one and collect the finished, then remove them.
	 * Every effect is drawn at its current frame before any advances, and a finished effect is
	 * still drawn in the call that removes it.
	 */
	private static void drawEff(GL10 gl, ArrayList<BaseEffect> toProcess ) {
		final int size = toProcess.size();
		for (int i = 0; i < size; i++) {
			BaseEffect effect = toProcess.get(i);
			effect.process(gl);
		}

		for (int i = 0; i < size; i++) {
			BaseEffect effect = toProcess.get(i);
			effect.next();
			if (effect.isFinished()) {
				toRemove.add(effect);
			}
		}

		final int size2 = toRemove.size();
		for (int i = 0; i < size2; i++) {
			BaseEffect e = toRemove.remove(0);
			toProcess.remove(e);
			e.onRemove();
			// onRemove runs before recycle, so the effect's removal hook still sees its state
			// before it goes back to the pool.
			e.recycle();
		}

	}
	
	/**
	 * Only draws. Particles advance in updatePhysics and refresh buffers in prepareForDraw.
	 */
	public static final void  drawParticles(GL10 gl, ArrayList<AbstractEffect> list) {
		
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			final AbstractEffect ef = list.get(i);
			ef.draw(gl);
		}
		
	}
	
}
