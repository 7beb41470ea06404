/*
 * Pooled sprite-sheet animation whose frameNumber counts ticks; each texture frame lasts
 * framesPerEffect ticks, so the shown frame is frameNumber/framesPerEffect. func picks the mode:
 * loop forever, end after the last frame, fade out over maxAnimTics ticks, or count down until
 * below zero. recycle resets every field through clear and hands the object back to the pool, and
 * each clear issues a new id, which is all that equals and hashCode compare.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.IDGenerator;

import javax.microedition.khronos.opengles.GL10;

public class AnimEffect extends BaseEffect {
    
    public interface FUNC {
        public static final int FINISH_NEVER = 1;
        public static final int FINISH_LAST_FRAME = 2;
        public static final int FINISH_FADE_OUT = 3;
        public static final int PLAY_REVERTED = 4;
    }
      
    
    public int     func;
    public int     lastFrame;
    public int     frameNumber;
    public int     framesPerEffect;
    public float   scaleW = 1f;
    public float   scaleH = 1f;
    /**
     * Read only in fade-out mode; clear resets it to 0.
     */
    public int     maxAnimTics;
    /**
     * Fresh on every clear, so a recycled instance doesn't equal its earlier use.
     */
    public int     id;
    
    public float   rotation = 0f;
    public float   w;
    public float   h;
    public boolean flipX;
    
    /**
     * Called once from onRemove, if set.
     */
    public Callback callback;
    /**
     * When true, the effect finishes whatever func is.
     */
    public boolean forceStop;
    
    public GameTexResource res;
       
    public AnimEffect(){
        clear();
    }
    
    @Override
    public boolean isFinished() {
        if(forceStop)
            return true;
        
        switch(func){
        case FUNC.FINISH_FADE_OUT:
            if(frameNumber>=maxAnimTics)
                return true;
            break;
        case FUNC.FINISH_LAST_FRAME:
            // With framesPerEffect 3 and 4 texture frames, this ends once frameNumber reaches 12.
            if(frameNumber/framesPerEffect>=res.getFramesCount())
                return true;
            break;
        case FUNC.FINISH_NEVER :
            return false;
        case FUNC.PLAY_REVERTED :
            // Counts down, so the caller must start it high, for example with setFrame; it ends
            // once the tick count drops below 0.
            if(frameNumber<0)
                return true;
            break;
            
        // Any func outside the four constants throws.
        default : throw new RuntimeException("Unexpected logic");
        }
        
        return false;
    }

    @Override
    public void next() {
        if(func == FUNC.PLAY_REVERTED)
            frameNumber--;
        else
            frameNumber++;
        
        switch(func){            
        case FUNC.FINISH_NEVER :
            // With 4 frames of 3 ticks, frameNumber 12 wraps back to 0.
            if(frameNumber/framesPerEffect>=res.getFramesCount()){                                                          
                // Looping subtracts the whole loop length in ticks.
                frameNumber-=res.getFramesCount()*framesPerEffect; //for looped animations
            }
            break;
        }
    }
    
    @Override
    public void process(GL10 gl) {
        
        // Looping, last-frame and reversed modes all fall through to pick the texture frame;
        // fade-out keeps the texture's frame and instead sets alpha, e.g. frameNumber 30 of
        // maxAnimTics 60 gives alpha 0.5.
        switch(func){
        case FUNC.FINISH_NEVER: 
        case FUNC.FINISH_LAST_FRAME:
            
        case FUNC.PLAY_REVERTED :
            res.setFrameNumber((byte)(frameNumber/framesPerEffect));
            break;
            
        case FUNC.FINISH_FADE_OUT:
            gl.glColor4f(1f, 1f, 1f, 1-(float)frameNumber/maxAnimTics);
            break;
        }    
        
        // The flip is stored on the texture resource, so it is set before every draw.
        res.flipX = flipX;
                                                     
        // x and y are fractions of the view size; w and h are multiplied by the scale factors.
        GLDrawUtils.drawGameElement(gl, x*Camera.viewWidth, y*Camera.viewHeight, 0, w*scaleW, h*scaleH, rotation, res);
        
        // Only fade-out changed the colour, so only it restores opaque white.
        if(func == FUNC.FINISH_FADE_OUT)
            gl.glColor4f(1f, 1f, 1f, 1f);
    }

    public void setFrame(int numFrame) {
        // Converts a texture frame index to ticks.
        frameNumber = framesPerEffect*numFrame;                        
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        
        if(callback != null)
            callback.onEffectFinished();
    }
    
    public static interface Callback {
        void onEffectFinished();
    }
    
    /**
     * Puts every field back to its default and issues a new id; called from the constructor and
     * from recycle, it also drops the texture reference.
     */
    public void clear(){
        id = IDGenerator.getNext();
        
        lastFrame = -1;
        frameNumber = 0;
        framesPerEffect = Constants.FRAMES_PER_EFFECT;
        func = FUNC.FINISH_LAST_FRAME;
        scaleW = 1f;
        scaleH = 1f;
        maxAnimTics = 0;
        rotation = 0f;
        w = h = Constants.EFFECT_SIZE*GameConfig.msm;
        callback = null;
        forceStop = false;
        flipX = false;
        if(res != null){
            res = null;
        }
        
                
    }

    @Override
    public void recycle() {
        clear();
        // clear runs first, so a pooled instance holds no texture or callback.
        RecycledObjFactory.recycleAnimEffect(this);          
    }
    
    @Override
    public int hashCode() {
        // Depends only on id, matching equals.
        return 31+id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AnimEffect other = (AnimEffect) obj;
        if (id != other.id)
            return false;
        return true;
    }      
}
