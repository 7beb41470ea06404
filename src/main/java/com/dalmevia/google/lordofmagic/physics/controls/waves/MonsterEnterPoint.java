/*
 * Fixed spawn spot that paces creeps: update() counts up, canSpawn() opens after SPAWN_DELAY, and
 * spawn() puts a wave's next creep into the world.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;

import java.io.Serializable;

public class MonsterEnterPoint implements Serializable {
	public static final int SPAWN_DELAY = 60;

	public float x, y;
	/**
	 * Starting at half the delay, the first spawn is allowed after 31 updates and later ones after
	 * 61.
	 */
	public int counter = SPAWN_DELAY/2;

	public void update() {
		counter++;
	}

	public boolean canSpawn() {
		return counter > SPAWN_DELAY;
	}

	public void spawn(MonstersWave wave) {

		CreepModel model = wave.removeFirst();
		model.x = x;
		model.y = y;
		model.onAddedOnScreen();
		WorldModel.getInstance().creeps.add(model);
		
		counter = 0;
	}
}
