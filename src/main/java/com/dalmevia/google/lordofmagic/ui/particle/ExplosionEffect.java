/*
 * Ring burst of colored points that also deals area damage. A caller sets the count, lifetime,
 * damage, texture, colors and center (xc, yc), then init places each point on a ring and sends it
 * outward. updatePhysics advances the points and damages every active creep and active building
 * inside the current blast radius, at most once each per explosion. draw renders the points with
 * additive blending, and recycle hands the object to RecycledObjFactory.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ExplosionEffect extends AbstractParticleEffect<ExplosingParticles>{
	public static final float SPEED_EXPL = 10f;
	public static final float PARTICLE_SIZE = 33.333332f * GameConfig.density;
	public static final float RAD = 10f;
	/**
	 * Number of points in use; it must not exceed the count given to the constructor, which sized
	 * the arrays.
	 */
	public int count;
	public float xc;
	public float yc;
	public float zc;
	GameTexResource res;
	private float stColorR;
	private float stColorG;
	private float stColorB;
	private float stColorA;
	private float endColorR;
	private float endColorG;
	private float endColorB;
	private float endColorA;
	
	private float speedMultipl = 1;
	
	private float damage;
	private int dmgType;
	/**
	 * Models already hit by this explosion; init starts a fresh list.
	 */
	private ArrayList<BaseModel> affectedModels;
	/**
	 * Set only for the death school, and read only on that path.
	 */
	private float chanceToSpawn;

	FloatBuffer coordBuff;
	FloatBuffer colorBuff;

	public ExplosionEffect(int count){
		p = new ExplosingParticles(count);
		coordBuff = WDUtils.floatBuffer(count * 2 * 4);
		colorBuff = WDUtils.floatBuffer(count * 4 * 4);
	}
	

	public void setMaxLifetime(int lifetime){
		p.maxLifetime = lifetime;
	}
	
	public void setDmg(float dmg, int type){
		damage = dmg;
		dmgType = type;
		if(dmgType==Constants.MAGIC_SCHOOLS.DEATH){
			chanceToSpawn = SpellInfoCalculator.getDeathUlti3ChanceToSpawn();
		}
	}
	
	public void setCount(int newCount){
		count = newCount;
	}
	
	public void setSpeedMultipl(float mult){
		speedMultipl = mult;
	}
	
	public void setResource(int rid){
		res = GLTextures.getInstance().findTexResource(rid);
	}
	
	public void setStartColor(float r, float g, float b, float a){
		stColorR=r;
		stColorG=g;
		stColorB=b;
		stColorA=a;
	}
	
	public void setEndColor(float r, float g, float b, float a){
		endColorR=r;
		endColorG=g;
		endColorB=b;
		endColorA=a;
	}
	
	@Override
	public void init(){
		super.init();
		// The setters, including setMaxLifetime, must run before init, because each particle
		// copies their values here.
		for(int i = 0;i<count;i++){	
			initParticle(i);
		}
		affectedModels = new ArrayList<>();
	}
	
	@Override
	public void recycle(){
		RecycledObjFactory.recycleExplosion(this);
	}

	public void initParticle(int idx){
		p.setStartColor(idx, stColorR, stColorG, stColorB, stColorA);
		p.setEndColor(idx, endColorR, endColorG, endColorB, endColorA);
		p.life[idx] = p.maxLifetime;
		// The start radius is in [2, 10). The speed below, in [8, 10) times speedMultipl, uses the
		// same angle, so each point moves straight outward.
		float r = MathUtils.random.nextFloat() * RAD * 0.8f + RAD * 0.2f;
		float angleXY = MathUtils.random.nextInt(360);
		double ra = Math.toRadians(angleXY);
		float cos = (float) Math.cos(ra);
		float sin = (float) Math.sin(ra);
		p.coordinates[idx*2]= xc + r * cos;
		p.coordinates[idx*2+1]= yc + r * sin;
		
		float speed = MathUtils.random.nextFloat() * SPEED_EXPL * 0.2f + SPEED_EXPL * 0.8f;
		speed *= speedMultipl;
		
		p.speed[idx*2]=speed * cos;
		p.speed[idx*2+1]=speed * sin;
	}


	@Override
	public boolean updatePhysics() {
		boolean isDead = true;
		for(int i = 0;i<count;i++){	
			// All points share one lifetime, so they all finish on the same tick.
			if(!p.update(i)){
				isDead = false;
			}
		}
		
		processDmg();
		
		return !isDead;
	}

	private void processDmg() {
		// The blast radius is point 0's squared distance from the center. For example, a start
		// radius of 6 and a speed of 9 give 96 after ten ticks, so dst2 is 9216.
		float dst2 = MathUtils.getSQDistance(xc, yc, 0, p.coordinates[0], p.coordinates[1], 0);
		ArrayList<CreepModel> models = WorldModel.getInstance().creeps;
	
		int size = models.size();
		CreepModel m;
		for(int i = 0 ;i<size;i++){
			m = models.get(i);
			processModelDmg(m, dst2);
		}
		BaseModel build;
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		size = buildings.size();
		for(int i = 0 ;i<size;i++){
			build = buildings.get(i);
			if(build.isActive){
				processModelDmg(build, dst2);
			}
		}
	}

	private void processModelDmg(BaseModel m, float dst2) {
		// check if distance = dst2 or less
		// if yes check if it was damaged
		// if not apply dmg
		// check if it can spawn a lich (for example death ulti)
		
		if(m instanceof CreepModel && !m.isActive) return;
		
		// Model positions are scaled by the view size to match the units of xc and yc, and the
		// test requires the model to be strictly inside the radius.
		float creepDst2 = MathUtils.getSQDistance(xc, yc, 0, m.x * Camera.viewWidth, m.y * Camera.viewHeight, 0);
		if(creepDst2<dst2){
			// affectedModels stops a model from being hit again on later ticks as the radius grows
			// past it.
			if(!affectedModels.contains(m)){
				m.onDamage(damage, dmgType, null);
				affectedModels.add(m);
				
				int lichType;
				// A creep hit by ice is slowed unless it is already slowed. For death, isActive is
				// read after onDamage, so a lich can only come from a creep the hit left inactive.
				// nextInt(100) gives 0 to 99 and the test uses <=, so a chanceToSpawn of 10 passes
				// on 11 of the 100 values.
				if(m instanceof CreepModel && dmgType==Constants.MAGIC_SCHOOLS.ICE && !m.hasProperty(Constants.PROPERTIES.SLOWED)){
					((CreepModel) m).applyBuff(new CreepBuffSlow(false));
				}else if(m instanceof CreepModel && dmgType==Constants.MAGIC_SCHOOLS.DEATH && !m.isActive && MathUtils.random.nextInt(100)<=chanceToSpawn){
					lichType = WDUtils.getLichTypeFromCorpus((CreepModel) m);
					// A value of -1 means the creep yields no lich type.
					if(lichType!=-1){
						LichModel lich = new LichModel(false, lichType, false);
						lich.x = m.x;
						lich.y = m.y;
						WorldModel.getInstance().summoners.add(lich);
					}
				}

			}
		}
	}

	@Override
	public void prepareBuffers() {
		coordBuff.position(0);
		// Copies the whole arrays, including slots past count; draw uses only the first count
		// points.
		coordBuff.put(p.coordinates);
		coordBuff.position(0);
		
		colorBuff.position(0);
		colorBuff.put(p.color);
		colorBuff.position(0);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPointSize(PARTICLE_SIZE);
		// Additive blending and the color array are on only for this draw; afterwards the color
		// array is disabled and blending returns to source alpha, one minus source alpha.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuff);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());

		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
		GLDrawUtils.init();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
}
