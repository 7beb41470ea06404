/*
 * Ordered queue of creeps for one wave, filled by the wave managers and emptied front-first by
 * enter points.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

import com.dalmevia.google.lordofmagic.physics.model.CreepModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MonstersWave implements Serializable {
	
	static final long serialVersionUID = -5579973247906935498L;

	int second;
	
	protected ArrayList<CreepModel> monsters = new ArrayList<CreepModel>();
	
	public void addMonster(CreepModel m){
		monsters.add(m);
	}

	private boolean	notifyListener	= true;
	
	public WavesManager.MonsterWaveListener listener;

	/**
	 * The first removal fires onStartWave once, so listener must be set by then; an empty queue
	 * makes remove(0) throw, so check getCount() before calling.
	 */
	public CreepModel removeFirst() {
		
		if (notifyListener){
			listener.onStartWave();
			notifyListener = false;
		}
		
		return monsters.remove(0);
	}

	public int getCount() {
		return monsters.size();
	}

	public void renewTextures() {
		for (CreepModel c: monsters){
			c.renewTexture();
		}
	}
	
}
