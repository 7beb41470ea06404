/*
 * Draws a glowing orb: a translucent background disc with up to five small orbs on it. The orbs'
 * positions are driven by two gravity-well models that share one OrbParticles buffer. init must
 * run before updatePhysics or draw, because it creates the buffer that each model's prepare writes
 * into. Each updatePhysics call lets both models adjust orb speeds, moves the orbs, and from time
 * to time spawns a rotated lightning overlay through EffectsProcessor. draw renders the disc and
 * then the first visibleOrbs orbs.
 */
package com.dalmevia.google.lordofmagic.ui.particle;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.particle.RotatingGravityWell;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import javax.microedition.khronos.opengles.GL10;

public class OrbParticleEffect extends AbstractParticleEffect<OrbParticles> {
    private OrbParticleModel model = new OrbParticleModel();
    private OrbParticleModel model2 = new OrbParticleModel();
    /**
     * Number of orbs draw renders; it must stay between 0 and 5, the buffer size, or indexing
     * coords fails.
     */
    public int visibleOrbs = 0;
    private GameTexResource res;
    private GameTexResource resBG;
    private GameTexResource resBGLight;
    /**
     * Starts at 0, so the first update spawns lightning. After that, one spawn happens every 61
     * calls: the counter is reset to 60, counted down to 0, then spawns.
     */
    private int bg_light_tic;
    private int bg_light_max_tic = 60;
    private float centerX, centerY;
    private float radius, radiusSQ;

    public OrbParticleEffect(float x, float y) {
        this.res = GLTextures.getInstance().findTexResource(R.drawable.orb_particle);
        this.resBG = GLTextures.getInstance().findTexResource(R.drawable.orb_bg);
        this.resBGLight = GLTextures.getInstance().
                findTexResource(R.drawable.orb_bg_lightning);

        this.centerX = x;
        this.centerY = y;
        // Scales with screen width; e.g. an 800-wide view gives radius 72 and a background drawn
        // 144 across.
        radius = 0.09f * Camera.viewWidth;
        radiusSQ = radius * radius;
    }

    public void init() {
        super.init();
        p = new OrbParticles(5);
        model.prepare();
        model2.prepare();
        // Shifting aRad by pi is the only difference between the two otherwise identically
        // prepared models.
        model2.aRad += Math.PI;
    }

    public boolean updatePhysics() {
        model.updateSpeed(p);
        model2.updateSpeed(p);
        p.update();
        if (bg_light_tic <= 0) {
            float angle = MathUtils.random.nextInt(360);
            EffectsProcessor.addEffect(centerX / Camera.viewWidth, centerY / Camera.viewHeight, radius * 2.0f, radius * 2, angle, resBGLight, null);
            bg_light_tic = bg_light_max_tic;
        } else
            bg_light_tic--;
        return true;
    }

    public void prepareBuffers() {
    }

    public void draw(GL10 gl) {
        gl.glColor4f(1f, 1f, 1f, 0.75f);
        GLDrawUtils.drawGameElement(gl, model.xc, model.yc, 0, radius * 2, radius * 2, 0, resBG);
        GLDrawConstants.restoreColor(gl);
        for (int i = 0; i < visibleOrbs; i++) {
            GLDrawUtils.drawGameElement(gl, p.coords[i * 2], p.coords[i * 2 + 1], 0, radius * 0.7f, radius * 0.7f, 0, res);
        }
    }

    class OrbParticleModel extends RotatingGravityWell {
        protected void updateParticleSpeed(OrbParticles p, int idx) {
            // While its countdown is above zero, the well leaves the orb's speed alone and only
            // decrements the countdown.
            if (p.itStart[idx] == 0)
                super.updateParticleSpeed(p, idx);
            else
                p.itStart[idx]--;
        }

        public void prepare() {
            x = xc = centerX;
            y = yc = centerY;
            rx = ry = radius / 2;
            this.setPower(2);
            super.prepare();
            int size = 5;
            for (int i = 0; i < size; i++) {
                float ra = (float) (2.0f * Math.PI * i / size);
                OrbParticleEffect.this.p.coords[i * 2] = x + (float) (radius * Math.cos(ra) * 0.8f);
                OrbParticleEffect.this.p.coords[i * 2 + 1] = y + (float) (radius * Math.sin(ra) * 0.8f);
                // Delays are 0, 12, 24, 36 and 48; the hard-coded 5 must match the buffer size
                // chosen in init.
                OrbParticleEffect.this.p.itStart[i] = i * 60 / size;
            }
        }
    }
}
