/*
 * Shared base for enemy creeps, tracking health, a shield, a list of buffs, the current animation
 * type and a boss level. Each tick runs the animated-model update, then the buffs, drops expired
 * buffs and kills the creep once hp falls below zero. Damage is boosted when fire hits a slowed
 * creep or ice hits a burning one, and the shield absorbs it first. Finishing an attack animation
 * makes the attacking component deliver the attack.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.buffs.AuraBuff;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuff;
import com.dalmevia.google.lordofmagic.physics.model.components.AIMovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.AttackingComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.res.MonsterAnimationResource;
import com.dalmevia.google.lordofmagic.utils.CloneUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CreepModel extends AnimatedModel{

	static final long serialVersionUID = -1028326070604095947L;
	
	public final static int TYPE_NONE = 0;
	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	
	public float hp;
	public float maxHp;
	
	public float shieldHP = 0;
	
	public int prevAnim = -1;
	public Integer animType = Constants.ANIM_TYPE.MOVE_FRONT;

	/**
	 * Transient, so it is null after deserialization; getShieldRes fetches it again on demand.
	 */
	private transient GameTexResource shieldRes = GLTextures.getInstance().findTexResource(R.drawable.shield);
	
	public GameTexResource getShieldRes(){
		if(shieldRes == null){
			shieldRes = GLTextures.getInstance().findTexResource(R.drawable.shield);
		}
		return shieldRes;
	}
	
	/**
	 * toRemove is a scratch list that holds removals until the buff loop ends.
	 */
	public ArrayList<CreepBuff> buffs = new ArrayList<CreepBuff>(10);	
	
	public ArrayList<CreepBuff> toRemove = new ArrayList<CreepBuff>(5);
	
	protected CreepModel(byte type, boolean isClone) {
		super(type, isClone);
		
		// Subclass createComponents runs here, before the subclass constructor body, so it sees
		// only fields set by superclass constructors and initializers.
		if(!isClone){
			createComponents();
		}
	}
	
	protected abstract void createComponents();
	
	@Override
	protected void doCopy(ClonableElement cloneElem) {
		super.doCopy(cloneElem);
		CreepModel clone = (CreepModel) cloneElem;
		clone.hp = hp;
		clone.maxHp = maxHp;
		clone.animType = animType;
		clone.shieldHP = shieldHP;
		CloneUtils.cloneList(buffs, clone.buffs);
	}
	
	public int typeBoss = TYPE_NONE;
	/**
	 * Boss type 1 quadruples maxHp and type 2 multiplies it by eight, refilling hp to the new
	 * maximum. The int sizes are truncated, so a width of 50 becomes 60 or 75, and speed rises by
	 * half. Any other value only records typeBoss.
	 */
	public void setBossType(int type) {
		this.typeBoss = type;
		switch (type) {
		case TYPE_1:
			maxHp = hp = maxHp * 4;
			width *= 1.20f;
			height *= 1.20f;
			getMovableComponent().speed *= 1.5f;
			applyBuff(new AuraBuff(false, 1));
			break;
		case TYPE_2:
			maxHp = hp = maxHp * 8;
			width *= 1.50f;
			height *= 1.50f;
			getMovableComponent().speed *= 1.5f;
			applyBuff(new AuraBuff(false, 2));
			break;
		}
	}
	
	@Override
	public void onDealingDamage(BaseModel target) {
		getAttackingComponent().onDealingDamage(target, this);
	}
	
	@Override
	public void onDamage(float dmg, int dmgType, BaseModel dealer) {
		boolean fire_and_ice = false;
		if(dmgType == Constants.MAGIC_SCHOOLS.FIRE){
			if(hasProperty(Constants.PROPERTIES.SLOWED)){
				fire_and_ice = true;
			}
		}else if(dmgType == Constants.MAGIC_SCHOOLS.ICE){
			if(hasProperty(Constants.PROPERTIES.BURN)){
				fire_and_ice = true;
			}
		}
		
		if(fire_and_ice){
			dmg = SpellInfoCalculator.getFireAndIceDmg(dmg);
		}
		
		Log.d("", "creephp: " + hp + "; dmg: " + dmg);
		// The shield absorbs damage first and any overflow reaches hp: with shieldHP 10 and dmg
		// 15, shieldHP goes to -5, hp loses 5 and the shield resets to 0.
		if(shieldHP <= 0){
			hp -= dmg;	
		}else{
			shieldHP-=dmg;
			if(shieldHP < 0){
				hp += shieldHP;
				shieldHP = 0;
			}
		}
		
		if(hp <= 0){
			isActive = false;		
			PhysicProcessor.postPhysics.killCreep(this);
		}
	}

	/**
	 * Picks a random target house as both the movement goal and the attack target, and changes
	 * nothing when there are no houses. The movable component must be an AIMovableComponent.
	 */
	public void findNewTarget() {
		List<TargetHouseModel> list = WorldModel.getInstance().targetHouses;
		if(list.size()>0){
			int idx = MathUtils.random.nextInt(list.size());
			TargetHouseModel m = list.get(idx);
			
			AIMovableComponent c = (AIMovableComponent) getMovableComponent();
			c.setNewTarget(m);
			
			getAttackingComponent().target = m;
		}
	}	
	
	@Override
	protected void onEndAnimation() {
		super.onEndAnimation();
		// Reaching the end of any of the four attack animations delivers the attack.
		if(animType == Constants.ANIM_TYPE.ATTACK_BACK || 
		   animType == Constants.ANIM_TYPE.ATTACK_FRONT ||
		   animType == Constants.ANIM_TYPE.ATTACK_LEFT ||
		   animType == Constants.ANIM_TYPE.ATTACK_RIGHT){

			AttackingComponent cmp = getAttackingComponent();
			if(cmp != null){
				cmp.doAttack(this);
			}
		}
	}
	
	@Override
	public void updatePhysics() {
		super.updatePhysics();
		
		int size = buffs.size();
		for(int i = 0; i < size; i++){
			CreepBuff buff = buffs.get(i);
			if(buff != null){
				boolean alive = buff.update();
				if(!alive){
					toRemove.add(buff);
				}
			}
		}
		
		// Removal waits until after the index loop so the buffs list does not shrink while it is
		// being walked.
		while(toRemove.size() > 0){
			CreepBuff b = toRemove.remove(0);
			removeBuff(b);
		}
		
		if(hp < 0){
			isActive = false;
			PhysicProcessor.postPhysics.killCreep(this);
		}		
		
	}

	public void changeAnim(int newAnimType) {
		// Compares int values, since animType is a boxed Integer; a switch restarts the animation
		// at frame 0.
		if(animType.intValue()!=newAnimType){
			animType=newAnimType;	
			animIndex=0;
		}
	}

	public void onAddedOnScreen() {
		
	}

    @Override
    public void prepareDrawResource() {
    	// The animation type must be set before the base class selects the frame.
    	if(resource instanceof MonsterAnimationResource){
    		((MonsterAnimationResource)resource).setAnimType(animType);
    	}
    	super.prepareDrawResource();
    }	
	
	public void applyBuff(CreepBuff newbuff){
		// indexOf relies on CreepBuff.equals. A matching buff has its lifetime restored and the
		// new object is dropped; otherwise the new buff is bound to this creep and applied.
		int idx = buffs.indexOf(newbuff);
		if(idx != -1){
			CreepBuff old = buffs.get(idx);
			old.restoreLifetime();
		}else{
			buffs.add(newbuff);
			newbuff.t = this;
			newbuff.applyFirst();
		}
	}
	
	public void removeBuff(CreepBuff b) {
		buffs.remove(b);
		b.restore();
	}

	public void removeBuff(int idx) {
		CreepBuff b = buffs.remove(idx);
		b.restore();
	}
	
	public void removeBuffs(){
		// Each buff is copied to toRemove first, so removing from buffs does not disturb this
		// walk; restore runs for each one.
		toRemove.addAll(buffs); 
		for(int i = 0; i < toRemove.size(); i++){
			CreepBuff buff = toRemove.get(i);
			removeBuff(buff);
		}
		toRemove.clear();
	}

	/**
	 * Re-fetches the resource by name from GLTextures and has each buff renew its own texture.
	 */
	public void renewTexture(){
		if(resource != null){
			resource = GLTextures.getInstance().findTexResource(resource.name);
		}
		if(buffs != null){
			for(CreepBuff buff:buffs){
				buff.renewTexture();
			}
		}
    }
	
}
