/*
 * Velocity2DParticles sized for count particles; it adds no behaviour of its own.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class PoolParticles extends Velocity2DParticles {
    public PoolParticles(int count) {
        super(count);
    }
}
