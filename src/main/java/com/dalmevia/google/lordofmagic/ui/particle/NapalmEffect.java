package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.buffs.CreepBuffSlow;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fire or ice stream of the second spell: while the finger is held, particles shoot from the start
 * point along the drag angle, each tick costing manaCost and dealing damage to every creep or
 * active building a particle touches.
 */
public class NapalmEffect extends Spell2PE<ExplosingParticles> {
	public static final int SPAWN_PER_TIC = 4;
	public static final int LIFETIME = 30;
	/**
	 * Slots are used in a ring; a slot comes round again only after its particle has died.
	 */
	public static final int COUNT = SPAWN_PER_TIC * (LIFETIME + 1);
	/**
	 * Drag speed to pixels per tick: a drag of 100 px gives about 46, so 9.3 px per tick.
	 */
	public static final float SPEED_MULTIPL = 0.2f;
	public static final int SPREAD_ANGLE = 10;

	private float startX;
	private float startY;
	private float speed;
	private float angle;
	private float stColorR, stColorG, stColorB, stColorA;
	private float endColorR, endColorG, endColorB, endColorA;
	GameTexResource res;
	private float damage;
	private int dmgType;
	private float manaCost;
	private boolean canSpawn;
	private int spawnIdx;

	FloatBuffer coordBuff;
	FloatBuffer colorBuff;

	public NapalmEffect() {
		p = new ExplosingParticles(COUNT);
		p.maxLifetime = LIFETIME;
		coordBuff = WDUtils.floatBuffer(COUNT * 2 * 4);
		colorBuff = WDUtils.floatBuffer(COUNT * 4 * 4);
	}

	public void setStartCoords(float x, float y) {
		startX = x;
		startY = y;
	}

	public void setStartColor(float r, float g, float b, float a) {
		stColorR = r; stColorG = g; stColorB = b; stColorA = a;
	}

	public void setEndColor(float r, float g, float b, float a) {
		endColorR = r; endColorG = g; endColorB = b; endColorA = a;
	}

	public void setResource(int rid) {
		res = GLTextures.getInstance().findTexResource(rid);
	}

	/** type 1 fire, 2 ice (also slows) */
	public void setDmg(float dmg, int type) {
		damage = dmg;
		dmgType = type;
	}

	public void setManaCost(float cost) {
		manaCost = cost;
	}

	@Override
	public void init() {
		canSpawn = true;
		spawnIdx = 0;
		// A life below 0 marks a free slot.
		Arrays.fill(p.life, -1);
	}

	@Override
	public void recycle() {
		RecycledObjFactory.recycleNapalm(this);
	}

	/** speed of the drag and its angle in degrees */
	@Override
	public void setInitData(float speed, float angle) {
		this.speed = speed * SPEED_MULTIPL;
		this.angle = angle;
	}

	@Override
	public void endSpawn() {
		canSpawn = false;
	}

	@Override
	public boolean updatePhysics() {
		if (canSpawn) {
			// Mana is taken per tick; when it runs out the stream stops and only its particles fly on.
			if (WorldModel.getInstance().manaCM.getManaForSpell(manaCost)) {
				for (int i = 0; i < SPAWN_PER_TIC; i++) {
					spawnParticle(spawnIdx);
					spawnIdx = (spawnIdx + 1) % COUNT;
				}
			} else {
				canSpawn = false;
			}
		}
		boolean isDead = true;
		for (int i = 0; i < COUNT; i++) {
			if (p.life[i] >= 0 && !p.update(i)) {
				isDead = false;
			}
		}
		processDmg();
		return canSpawn || !isDead;
	}

	private void spawnParticle(int idx) {
		p.setStartColor(idx, stColorR, stColorG, stColorB, stColorA);
		p.setEndColor(idx, endColorR, endColorG, endColorB, endColorA);
		p.life[idx] = LIFETIME;
		p.coordinates[idx * 2] = startX;
		p.coordinates[idx * 2 + 1] = startY;
		double ra = Math.toRadians(angle + MathUtils.random.nextInt(SPREAD_ANGLE * 2 + 1) - SPREAD_ANGLE);
		float s = speed * (MathUtils.random.nextFloat() * 0.2f + 0.8f);
		p.speed[idx * 2] = s * (float) Math.cos(ra);
		p.speed[idx * 2 + 1] = s * (float) Math.sin(ra);
	}

	private void processDmg() {
		ArrayList<CreepModel> creeps = WorldModel.getInstance().creeps;
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			CreepModel m = creeps.get(i);
			if (m.isActive && isTouched(m)) {
				m.onDamage(damage, dmgType, null);
				if (dmgType == Constants.MAGIC_SCHOOLS.ICE && !m.hasProperty(Constants.PROPERTIES.SLOWED)) {
					m.applyBuff(new CreepBuffSlow(false));
				}
			}
		}
		ArrayList<BaseModel> buildings = WorldModel.getInstance().buildings;
		size = buildings.size();
		for (int i = 0; i < size; i++) {
			BaseModel build = buildings.get(i);
			if (build.isActive && isTouched(build)) {
				build.onDamage(damage, dmgType, null);
			}
		}
	}

	/** true when a live particle lies within half the model's width of its centre */
	private boolean isTouched(BaseModel m) {
		float r = m.width * GameConfig.msm / 2;
		float mx = m.x * Camera.viewWidth;
		float my = m.y * Camera.viewHeight;
		for (int i = 0; i < COUNT; i++) {
			if (p.life[i] >= 0 && MathUtils.isInRangeCircle(p.coordinates[i * 2], p.coordinates[i * 2 + 1], r, mx, my)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void prepareBuffers() {
		coordBuff.position(0);
		coordBuff.put(p.coordinates);
		coordBuff.position(0);

		colorBuff.position(0);
		colorBuff.put(p.color);
		colorBuff.position(0);
	}

	/**
	 * Same drawing as ExplosionEffect; dead slots keep the end colour, whose alpha is 0.
	 */
	@Override
	public void draw(GL10 gl) {
		gl.glPointSize(ExplosionEffect.PARTICLE_SIZE);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuff);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, coordBuff);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());

		gl.glDrawArrays(GL10.GL_POINTS, 0, COUNT);
		GLDrawUtils.init();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
