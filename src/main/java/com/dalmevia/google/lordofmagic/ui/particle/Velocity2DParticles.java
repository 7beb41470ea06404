/*
 * Adds per-particle x and y speed arrays to 2D particles and moves one particle by its speed.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class Velocity2DParticles extends Base2DParticles {
    /**
     * Leaves speedX and speedY null, so updatePosition needs them assigned first.
     */
    public Velocity2DParticles() {
    }

    public Velocity2DParticles(int count) {
        super(count);
        speedX = new float[count];
        speedY = new float[count];
    }

    public float[] speedX;
    public float[] speedY;

    public void updatePosition(int idx) {
        coordinates[idx * 2] += speedX[idx];
        coordinates[idx * 2 + 1] += speedY[idx];
    }
}
