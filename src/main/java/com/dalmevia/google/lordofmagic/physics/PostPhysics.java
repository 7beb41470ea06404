/*
 * Each public method takes a recycled PostAction from RecycledObjFactory, stores its arguments in
 * the action's generic fields and appends it to the actions list. doPostProcess later drains the
 * list front to back. It switches on actionId to a private process method that changes
 * WorldModel's shoots, creeps, buildings or summoners lists, then hands the action back to the
 * factory. Numbers and booleans are packed into the float fields and cast back on dispatch. Only
 * actions present when doPostProcess starts are run.
 */
package com.dalmevia.google.lordofmagic.physics;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.CristalBorderModel;
import com.dalmevia.google.lordofmagic.physics.model.IceTowerModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.MageShootModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuff;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffBurn;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.particle.ManaRestoreParticleEffect;

import java.util.ArrayList;

/**
 * Queue of deferred actions, executed outside of the models physics update
 * 
 */
public class PostPhysics {

	/**
	 * Action ids matched by the switch in doPostProcess. There is no id 4, and an action whose id
	 * has no case is only recycled.
	 */
	private static final byte ACTION_SHOOT_HIT = 1;
	private static final byte ACTION_CREATE_BORDER = 2;

	private static final byte ACTION_CREATE_MAGE_SHOOT = 3;
	private static final byte ACTION_FIRE_PREPARED_SPELL = 5;

	private static final byte ACTION_REMOVE_SHOOT = 6;
	private static final byte ACTION_ADD_SHOOT = 7;
	private static final byte ACTION_KILL_CREEP = 8;
	private static final byte ACTION_CREATE_ICE_TOWER = 9;
	private static final byte ACTION_REMOVE_BUILDING = 10;
	private static final byte ACTION_ADD_BURN = 11;
	private static final byte ACTION_SPAWN_LICHES = 12;
	private static final byte ACTION_ENABLE_LICH_POWER_BUFF = 13;
	private static final byte ACTION_KILL_SUMMONER = 14;
	private static final byte ACTION_REMOVE_CREEP = 15;
	private static final byte ACTION_ADD_CREEP = 16;

	/**
	 * Pending actions in queue order; the getter returns this live list, and whatever list the
	 * setter passes becomes the queue.
	 */
	private ArrayList<PostAction> actions;

	public ArrayList<PostAction> getActions() {
		return actions;
	}

	public void setActions(ArrayList<PostAction> actions) {
		this.actions = actions;
	}

	/**
	 * cache is only the initial capacity; the list grows past it as needed.
	 */
	public PostPhysics(int cache){
		actions = new ArrayList<PostAction>(cache);
	}

	/**
	 * PostPhysic actions processing method Going through cache actions and proceed them
	 * 
	 */
	protected void doPostProcess() {

		// The count is fixed before the loop and each step takes the head with remove(0), so
		// actions run in queued order. Actions added by a process method land after that count and
		// wait for the next call: with 3 queued and 1 added during processing, 3 run and 1
		// remains.
		int size = actions.size();
		for (int i = 0; i < size; i++) {
			PostAction action = actions.remove(0);
			switch (action.actionId) {
			case ACTION_SHOOT_HIT:
				processShootHitAction(action.model, action.model2, action.param1, (int) (action.param2));
				break;
			case ACTION_CREATE_BORDER:
				processCreateBorder(action.model);
				break;
			case ACTION_CREATE_MAGE_SHOOT:
				processCreateMageShoot(action.param1, action.param2, action.param3);
				break;
			case ACTION_FIRE_PREPARED_SPELL:
				processFirePreparedSpellAction((PreparedSpellModel) action.model, action.param1, action.param2);
				break;
			case ACTION_REMOVE_SHOOT:
				processRemoveShootAction(action.model);
				break;
			case ACTION_ADD_SHOOT:
				processAddShoot(action.model);
				break;
			case ACTION_KILL_CREEP:
				processKillCreep((CreepModel)(action.model));
				break;
			case ACTION_CREATE_ICE_TOWER:
				processCreateIceTower();
				break;
			case ACTION_REMOVE_BUILDING:
				processRemoveBuilding(action.model);
				break;
			case ACTION_ADD_BURN:
				processAddBurn();
				break;
			case ACTION_SPAWN_LICHES:
				processSpawnLiches((int)(action.param1), (int)(action.param2));
				break;
			case ACTION_ENABLE_LICH_POWER_BUFF:
				processSetLichPowerBuff(action.param1 != 0);
				break;
			case ACTION_KILL_SUMMONER:
				processKillSummoner(action.model);
				break;
			case ACTION_REMOVE_CREEP:
				processRemoveCreep(action.model);
				break;
			case ACTION_ADD_CREEP:
				processAddCreep((CreepModel)action.model);
				break;
			}
			// Every dispatched action, matched or not, goes back to the factory, which may hand
			// the same object out again.
			RecycledObjFactory.recyclePostAction(action);
		}

	}

	
	/**
	 * dmgType is stored in the float param2 and cast back to int on dispatch.
	 */
	public void shootHitAction(BaseModel model, BaseModel target, float dmg, int dmgType) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_SHOOT_HIT;
		action.model = model;
		action.model2 = target;
		action.param1 = dmg;
		action.param2 = dmgType;
		

		actions.add(action);
	}

	/**
	 * Same as the three-argument overload with speed fixed to Constants.SHOOT_SPEED.
	 */
	public void firePreparedSpell(PreparedSpellModel spell, float angel) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_FIRE_PREPARED_SPELL;
		action.param1 = angel;
		action.param2 = Constants.SHOOT_SPEED;
		action.model = spell;
		actions.add(action);
	}
	
	public void firePreparedSpell(PreparedSpellModel spell, float angel, float speed) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_FIRE_PREPARED_SPELL;
		action.param1 = angel;
		action.param2 = speed;
		action.model = spell;
		actions.add(action);
	}

	/**
	 * The model is recycled when the action runs, not now.
	 */
	public void removeShoot(BaseModel model) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_SHOOT;
		action.model = model;
		actions.add(action);
	}
	
	/**
	 * Unlike killCreep, the removal gives no stats, effects or mana.
	 */
	public void removeCreep(CreepModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_CREEP;
		action.model = m;
		actions.add(action);
	}
	
	/**
	 * The border takes the shoot's position as it is when the action runs, not when queued.
	 */
	public void creatBorder(MageShootModel model){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_BORDER;
		action.model = model;
		actions.add(action);
	}
	
	/**
	 * type goes to param3 because x and y fill both float slots.
	 */
	public void creatMageShoot(float x, float y, int type){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_MAGE_SHOOT;
		action.param1 = x;
		action.param2 = y;
		action.param3 = type;
		actions.add(action);
	}

	public void addShoot(BaseModel shoot) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_SHOOT;
		action.model = shoot;
		actions.add(action);
	}
	
	public void addCreep(CreepModel m) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_CREEP;
		action.model = m;
		actions.add(action);
	}
	
	public void killCreep(CreepModel m){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_KILL_CREEP;
		action.model = m;
		actions.add(action);
	}
	
	public void killSummoner(BaseModel m){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_KILL_SUMMONER;
		action.model = m;
		actions.add(action);
	}
	
	public void createIceTower(){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_CREATE_ICE_TOWER;
		actions.add(action);
	}
	
	/**
	 * The model is set after queuing; the list holds the same object and nothing reads it until
	 * doPostProcess.
	 */
	public void removeBuilding(BaseModel m){
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_REMOVE_BUILDING;
		actions.add(action);
		action.model = m;
	}
	
	
	/**
	 * Apply a burn buff to every creep
	 */
	public void addBurn() {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ADD_BURN;
		actions.add(action);
	}
	
	/**
	 * count and type travel as floats and are truncated back with int casts on dispatch.
	 */
	public void spawnLiches(int count, int type) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_SPAWN_LICHES;
		actions.add(action);
		action.param1 = count;
		action.param2 = type;
	}
	
	/**
	 * The flag is packed as 1 or 0 and decoded with param1 != 0.
	 */
	public void setLichPowerBuffEnabled(boolean isEnabled) {
		PostAction action = RecycledObjFactory.getPostAction();
		action.actionId = ACTION_ENABLE_LICH_POWER_BUFF;
		actions.add(action);
		action.param1 = isEnabled ? 1 : 0;
	}

	/**
	 * A null target drops the hit. Otherwise the shooter is notified before and after the target
	 * takes damage, so baseModel must then be non-null.
	 */
	private void processShootHitAction(BaseModel baseModel, BaseModel target, float dmg, int dmgType) {
		if (target != null) {
			baseModel.onDealingDamage(target);
			target.onDamage(dmg, dmgType, baseModel);
			baseModel.afterDealingDamage(target);
		}
	}

	/**
	 * Speed and angle are set before onAddedToScreen and before the spell joins the shoots list.
	 */
	private void processFirePreparedSpellAction(PreparedSpellModel ps, float angel, float speed) {
		MovableComponent cmp = ps.getMovableComponent();
		cmp.speed = speed;
		cmp.angle = angel;
		ps.onAddedToScreen();
		WorldModel.getInstance().shoots.add(ps);
	}

	/**
	 * The model is recycled even if it was not in the shoots list.
	 */
	private void processRemoveShootAction(BaseModel model) {
		WorldModel.getInstance().shoots.remove(model);

		RecycledObjFactory.recycle(model);
	}

	/**
	 * Position is copied first, since the shoot goes back to the factory next.
	 */
	private void processCreateBorder(BaseModel model) {
		CristalBorderModel m = RecycledObjFactory.getCristalBorder();

		m.x = model.x;
		m.y = model.y;
		WorldModel.getInstance().shoots.remove(model);
		RecycledObjFactory.recycle(model);
		WorldModel.getInstance().buildings.add(m);

	}
	
	private void processCreateMageShoot(float x, float y, int type) {
		MageShootModel m = (MageShootModel)RecycledObjFactory.get(Constants.ELEMENT_TYPE.MAGE_SHOOT);
		m.x = x;
		m.y = y;
		m.type = type;
		m.init();

		WorldModel.getInstance().shoots.add(m);

	}
	
	private void processAddShoot(BaseModel model) {
		model.onAddedToScreen();
		WorldModel.getInstance().shoots.add(model);
	}

	/**
	 * remove returns false if the creep is already gone, so a creep queued for killing twice is
	 * counted, recycled and rewarded once.
	 */
	private void processKillCreep(CreepModel creep) {
		if(WorldModel.getInstance().creeps.remove(creep)){
			GameLoader.currentLevel.stat.monstersKilled++;
			creep.removeBuffs();
			EffectsProcessor.addBloodEffect(creep.x, creep.y);
			RecycledObjFactory.recycle(creep);
		//Award mana for creep death
			ManaRestoreParticleEffect eff = new ManaRestoreParticleEffect();
			// The effect starts at the creep's coordinates scaled by the camera view width and
			// height.
			eff.x = creep.x * Camera.viewWidth;
			eff.y = creep.y * Camera.viewHeight;
			MusicManager.getInstance().play(R.raw.die);
			// A joining whisp gives a fixed 9 mana; any type not listed keeps the effect's default
			// amount.
			switch (creep.type) {
			case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
				eff.manaToRestore = Constants.H_SIMPLE_CREEP_MANA;
				break;
			case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
				eff.manaToRestore = Constants.H_HEAVY_CREEP_MANA;
				break;
			case Constants.ELEMENT_TYPE.FLY_MONSTER:
				eff.manaToRestore = Constants.H_FLY_CREEP_MANA;
				break;
			case Constants.ELEMENT_TYPE.MAGE_MONSTER:
				eff.manaToRestore = Constants.H_MAGE_CREEP_MANA;
				break;
			case Constants.ELEMENT_TYPE.WHISP:
				eff.manaToRestore = Constants.H_WHISP_MANA;
				break;
			case Constants.ELEMENT_TYPE.WHISP_JOINING:
				eff.manaToRestore = 9;
				break;
			}
			// The amount is scaled by the power mastery multiplier: 9 at a multiplier of 2 becomes
			// 18.
			eff.manaToRestore *= SpellInfoCalculator.getPowerMasteryMultiplier();
			eff.callback = WorldModel.getInstance().manaCM;
			EffectsProcessor.addParticleEffect(eff, false);
			// A nonzero typeBoss also adds one orb to progress and to the level statistics.
			if(creep.typeBoss != 0){
			GameProgressManager.getInstance().addOrbs(1);
			GameLoader.currentLevel.stat.orbsFound++;
			EffectsProcessor.addOrbTextEffect(creep.x, creep.y);
			}
			
				
		}
	}
	
	/**
	 * The summoner is only dropped from the list, not recycled.
	 */
	private void processKillSummoner(BaseModel summoner) {
		WorldModel.getInstance().summoners.remove(summoner);
	}
	private void processCreateIceTower() {
		IceTowerModel m = new IceTowerModel(false);
		WorldModel.getInstance().buildings.add(m);
	}
	/**
	 * Removed buildings are not recycled, unlike removed shoots and creeps.
	 */
	private void processRemoveBuilding(BaseModel model) {
		WorldModel.getInstance().buildings.remove(model);

	}
	
	/**
	 * Each creep gets its own new burn buff; an empty creep list does nothing.
	 */
	private void processAddBurn() {
		ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			CreepModel m = creeps.get(i);
			 CreepBuff b = new CreepBuffBurn(false);
			 m.applyBuff(b);
		}
	}
	
	/**
	 * A count of zero or less spawns nothing.
	 */
	private void processSpawnLiches(int count, int type) {
		for (int i = 0; i < count; i++) {
			LichModel m = new LichModel(false, type, true);
			WorldModel.getInstance().summoners.add(m);			
		}
	}
	
	/**
	 * Every summoner is cast to LichModel, so the list must hold only liches or a
	 * ClassCastException is thrown. The SpellInfoCalculator flag is set even with no summoners.
	 */
	private void processSetLichPowerBuff(boolean isEnabled) {
		ArrayList<BaseModel> summoners = WorldModel.getInstance().summoners;
		final int size = summoners.size();
		for (int i = 0; i < size; i++) {
			LichModel m = (LichModel) summoners.get(i);
			m.isBuffEnabled = isEnabled;
		}
		SpellInfoCalculator.setLichPowerBuffEnabled(isEnabled);
	}
	/**
	 * Removal plus recycling, with no kill statistics, blood, sound or mana.
	 */
	private void processRemoveCreep(BaseModel model) {
		WorldModel.getInstance().creeps.remove(model);
		RecycledObjFactory.recycle(model);

	}
	
	/**
	 * No onAddedToScreen call is made, unlike processAddShoot.
	 */
	private void processAddCreep(CreepModel model) {
		WorldModel.getInstance().creeps.add(model);

	}
}
