/*
 * Models a meteor that flies in 3D toward an end point and grows its shadow as it falls. When its
 * movement stops, it removes itself and sets off an explosion with sound and bloom. A single
 * meteor is aimed at the screen centre at construction; a fire-rain meteor gets its target later
 * through initMovCmp.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.components.Movable3DComponent;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.ExplosionEffect;
import com.dalmevia.google.lordofmagic.ui.particle.ParticleEffectsFactory;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

public class MeteorSpellModel extends AnimatedModel {

	
	public static final int SPELL_METEOR = 1;
	public static final int SPELL_FIRE_RAIN = 2;
	
	public int spellType;
	
	public GameTexResource resShadow;
	public float sw;
	public float sh;
	public float endX;
	public float endY;
	
	public MeteorSpellModel(boolean isClone, int type) {
		super(Constants.ELEMENT_TYPE.METEOR_SPELL, isClone);
		resShadow = null;
		
		
		// Clones skip texture, component and size setup; their shadow and end-point fields come
		// from doCopy.
		if(!isClone) {
			setResource(R.drawable.meteor2);
			Movable3DComponent cmp = new Movable3DComponent();
			components.add(cmp);
			spellType = type;
			// A single meteor doubles its width and is aimed at once. A fire-rain meteor keeps the
			// base width with the same 1:4 width-to-height ratio and is aimed by its caller.
			if(spellType == SPELL_METEOR) {
			
				width *=2;
				height = width*4;
			
			
			initMovCmp(0.5f, 0.5f);
			} else {
				height = width*4;
			}
			
			
			resShadow = GLTextures.getInstance().findTexResource(R.drawable.meteor_shadow);
			
			
			sh=sw=26.666666666f*GameConfig.msm;
		}
		
		
	}
	
	
	/**
	 * The movable component is cast to Movable3DComponent, so it must be the one the constructor
	 * added. The target is shifted along the 45-degree rotation by dh = height*(q-0.5)*msm. Since
	 * -rotation is 45, cosine and sine match and dx = dy ≈ 0.707*dh, each divided by the view size
	 * to get back to fractions. calculateMeteorPosition's four outputs become the start x, y, z
	 * and the speed.
	 */
	public void initMovCmp(float endx, float endy) {
		Movable3DComponent cmp = (Movable3DComponent)getMovableComponent();
		cmp.enableG = false;
		cmp.angelXY = 360-135;
		cmp.angelH = -60;
		rotation = -45;
		
		float q=0.87890625f;
		
		
		
		float dh = ((height * q - height/2)*GameConfig.msm);
		float dx = (float) (dh * Math.cos(Math.toRadians(-rotation)));
		float dy = (float) (dh * Math.sin(Math.toRadians(-rotation)));
		this.endX = endx;
		this.endY = endy;
		float tx = endx+dx/Camera.viewWidth;
		float ty = endy+dy/Camera.viewHeight;
		float [] pos = MathUtils.calculateMeteorPosition(tx, ty, cmp.angelXY, cmp.angelH,0.59999996f);
		
		
		x = pos[0];
		y = pos[1];
		z = pos[2];
		cmp.speed = pos[3];
	}
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		
		MeteorSpellModel clone = (MeteorSpellModel)cloneElem;
		clone.resShadow = resShadow;
		clone.sw = sw;
		clone.sh = sh;
		// The clone's end point is stored in view pixels, while the original keeps fractions.
		clone.endX = endX * Camera.viewWidth;
		clone.endY = endY * Camera.viewHeight;
	}
	
	boolean done = false;
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		// The shadow grows 3% per update, about 1.34 times its size after 10 updates.
		sw = sh = sw * 1.03f;
		
		// Zero speed marks the impact; done limits the removal and explosion to a single run even
		// if updates continue.
		if(getMovableComponent().speed == 0 && !done) {
			done = true;
			PhysicProcessor.postPhysics.removeShoot(this);
			
			float xc = (endX) * Camera.viewWidth;
			float yc = (endY) * Camera.viewHeight;
			float zc = 0;
			ExplosionEffect eff=null;
			float bloomScale = 0;
			if(spellType == SPELL_METEOR) {
				eff=ParticleEffectsFactory.getMeteorExpl(xc, yc,zc);
				bloomScale = 5.0f;
			} else if(spellType == SPELL_FIRE_RAIN) {
				eff=ParticleEffectsFactory.getFireRainExpl(xc, yc,zc);
				bloomScale = 2.5f;
			} 
			
			MusicManager mm = MusicManager.getInstance();
			mm.play(R.raw.fire_ult_expl);
			
			EffectsProcessor.addParticleEffect(eff,false);
			EffectsProcessor.addBloomEffect(endX, endY,bloomScale,1);
			
		}
		
	}


	@Override
	protected MeteorSpellModel createClone() {
		return new MeteorSpellModel(true,-1);
	}
	@Override
	public void clear() {
		super.clear();
		// Re-aims the reset meteor at the screen centre, so a reused instance starts with a full
		// flight set up.
		initMovCmp(0.5f, 0.5f);
	}
	
	@Override
	public void onAddedToScreen() {
		super.onAddedToScreen();
		
		
	}
}
