/*
 * Wraps another ParticlePhysicsProcessor and forwards doUpdateParticle, update and prepare to it
 * unchanged. processor must be assigned before any of these is called.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.physics.particle.ParticlePhysicsProcessor;

public class SubParticleEffect extends ParticlePhysicsProcessor {
    public int sIdx;
    public int eIdx;
    public ParticlePhysicsProcessor processor;

    @Override
    public void doUpdateParticle(int idx) {
        processor.doUpdateParticle(idx);
    }

    @Override
    public void update() {
        processor.update();
    }

    @Override
    public void prepare() {
        processor.prepare();
    }
}
