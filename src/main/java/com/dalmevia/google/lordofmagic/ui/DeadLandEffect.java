/*
 * Full-screen tiled overlay for a death-spell effect, with at most one active instance. A second
 * construction while one is active renews the active one's life and gives itself life -1, so it
 * ends at once. Alpha rises by aDiff each step while more than ANIM_TIME steps remain, then falls
 * during the last ANIM_TIME steps. recycle clears the shared instance and the spell's active flag
 * only for the active object.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DeadLandEffect extends BaseEffect{
    
    /**
     * The active effect, or null when none is running.
     */
    public static DeadLandEffect instance;
    
    private static final int ANIM_TIME = 150;
    
    /**
     * Texture coordinates are divided by this, so the tile repeats every 256 pixels.
     */
    private static final float TILE_SIZE = 256;
    
    /**
     * Built once at class load from Camera's view size, so the view size must be set before this
     * class is first used.
     */
    private static FloatBuffer vertCoords = WDUtils.floatBuffer(new float[]{
                                                Camera.viewWidth*0.5f, Camera.viewHeight*0.5f, 0,
                                                Camera.viewHeight, Camera.viewWidth, Camera.viewHeight,
                                                Camera.viewWidth, 0, 0, 0,
                                                0, Camera.viewHeight                
                                            });
    
    private static FloatBuffer texCoords = WDUtils.floatBuffer(new float[]{
                                                Camera.viewWidth*0.5f/TILE_SIZE, Camera.viewHeight*0.5f/TILE_SIZE, 0,
                                                Camera.viewHeight/TILE_SIZE, Camera.viewWidth/TILE_SIZE, Camera.viewHeight/TILE_SIZE,
                                                Camera.viewWidth/TILE_SIZE, 0, 0, 0,
                                                0, Camera.viewHeight/TILE_SIZE
                                            });
    
    private int life; 
    
    private float alpha = 0f;
    private float aDiff = 0.8f/60;
    private GameTexResource res;
    /**
     * Sized for more than it uses; updateColor writes 6 RGBA colours, 24 floats.
     */
    private FloatBuffer colorBuff = WDUtils.floatBuffer(4*4*6);       
    
    public DeadLandEffect(){
        res = GLTextures.getInstance().findTexResource(R.drawable.dead_land_tile);
        
        updateColor();
        
        life = (int)SpellInfoCalculator.getDeathUlti2Lifetime();
        
        if(instance != null){
            instance.life = life;
            life = -1;
        }else{
            SpellInfoCalculator.setDeathUlti2Active(true);
            instance = this;
        }
    }
    
    private void updateColor(){
        ((Buffer)colorBuff).position(0);
        colorBuff.put(1f);colorBuff.put(1f);colorBuff.put(1f);colorBuff.put(alpha);
        
        for(int i=0;i<5;i++){
            colorBuff.put(1f);colorBuff.put(1f);colorBuff.put(1f);colorBuff.put(alpha-1f);            
        }
        ((Buffer)colorBuff).position(0);
    }

    @Override
    public boolean isFinished() {
        return (life<0);
    }

    @Override
    public void next() {
        // Ramps up while more than ANIM_TIME steps are left, stopping once alpha reaches 2.
        if(alpha<2f && life>ANIM_TIME){
        	alpha+=aDiff;
            updateColor();
        }
        
        // Post-decrement compares the old life; over the last 150 steps alpha falls by 0.8/60 each
        // step, 2.0 in total, the same amount the ramp-up can reach.
        if(life--<ANIM_TIME){ 
        	alpha-=aDiff;
        	updateColor();
        }
    }

    @Override
    public void process(GL10 gl) {        
        GLDrawUtils.drawTexColorTrianglFan(gl, vertCoords, texCoords, colorBuff, res.getTexGLid());
    }

    @Override
    public void recycle() {
        // Only the active effect resets the shared state, so recycling a duplicate leaves the
        // running one alone.
        if(instance == this){
            SpellInfoCalculator.setDeathUlti2Active(false);
            instance = null;
        }
    }
}
