/*
 * Particle effect that must also accept a start point and end spawning.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public abstract class Spell2PE<T extends Particles> extends AbstractParticleEffect<T> {
    public abstract void endSpawn();

    public abstract void setInitData(float x, float y);
}
