/*
 * Holds orb positions and velocities as interleaved x,y pairs plus a per-orb countdown; update
 * adds each velocity component to its coordinate.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

public class OrbParticles extends Particles {
    private static final long serialVersionUID = 1L;
    public float[] coords;

    public int size;
    public float[] speed;
    public int[] itStart;

    public OrbParticles(int orbCount) {
        size = orbCount;
        coords = new float[size * 2];
        speed = new float[size * 2];
        itStart = new int[size];
    }

    public void update() {
        for (int i = 0; i < size * 2; i++) {
            coords[i] += speed[i];
        }
    }
}
