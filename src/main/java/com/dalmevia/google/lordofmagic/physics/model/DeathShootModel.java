/*
 * A death-school projectile that moves with a MovableComponent and takes its damage from
 * SpellInfoCalculator. After it hits a creep that ends up inactive, a random roll may raise a lich
 * at the corpse and add it to the world's summoners, with a matching sound.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class DeathShootModel  extends PreparedSpellModel {

	
	@Override
	public void setStartFireCoord(float xs, float ys, float angel) {
		super.setStartFireCoord(xs, ys, angel);
		double rad = Math.toRadians(angel);
		// Offsets y by a quarter of the height along the firing angle, divided by viewHeight;
		// height/4 is integer division, so a height of 70 gives 17.
		y += (height/4)*Math.sin(rad)/Camera.viewHeight;
	}
	
	public DeathShootModel(boolean isClone) {
		this(Constants.ELEMENT_TYPE.DEATH_SHOOT_SPELL,isClone);
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
	}
	
	public DeathShootModel(byte type, boolean isClone) {
		super(type, isClone);
		
		if(!isClone){
			setResource(R.drawable.death_shoot);
			
			hitEffect = GLTextures.getInstance().findTexResource(R.drawable.death_explosion);
			// Height is doubled after setResource, and animSpeed 3 advances a frame every three
			// ticks once the animation is running.
			height *= 2;
			animSpeed = 3;
			
			components.add(new MovableComponent());
		}
	}
	
	@Override
	public void clear() {
		super.clear();
	
	}
	
	@Override
	public void afterDealingDamage(BaseModel target) {
		super.afterDealingDamage(target);
		if(target instanceof CreepModel){
			if(!target.isActive 
					&& MathUtils.random.nextInt(100) <= SpellInfoCalculator.getDeathShootChanceToSpawn()){
				CreepModel corpus = (CreepModel) target;
				int lichType = WDUtils.getLichTypeFromCorpus(corpus);
				// A value of -1 means there is no lich type for this corpse, and then no sound
				// plays.
				if(lichType != -1){
					LichModel lich = new LichModel(false, lichType, false);
					lich.x = target.x;
					lich.y = target.y;
					WorldModel.getInstance().summoners.add(lich);
					MusicManager.getInstance().play(R.raw.death_hit_lich);
				}
			}else{
				MusicManager.getInstance().play(R.raw.death_hit_no_lich);
			}
		}
	}

	@Override
	protected BaseModel createClone() {
		return new DeathShootModel(true);
	}

	@Override
	public float getDamage() {
		return SpellInfoCalculator.getDeathShootDmg(); 
	}

	@Override
	public int getDmgType() {
		return Constants.MAGIC_SCHOOLS.DEATH;
	}
	
}
