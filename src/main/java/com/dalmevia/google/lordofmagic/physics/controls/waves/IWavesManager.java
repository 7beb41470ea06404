/*
 * Contract for wave managers: completion, per-tick update, wave index and count, texture reloads.
 */
package com.dalmevia.google.lordofmagic.physics.controls.waves;

public interface IWavesManager {
	
	public boolean isFinished();
	
	public void updatePhysics();

	public int getWaveIdx();

	public void renewTextures();

	public int getWaveCount();
}
