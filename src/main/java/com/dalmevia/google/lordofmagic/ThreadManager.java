/*
 * Steps the game simulation on the calling thread and hands the renderer cloned snapshots of the
 * world. Each step runs PhysicProcessor, prepares WorldModel's draw list and publishes that world
 * in drawModel; getDrawModel consumes it, clones it and then runs the next step at once, so steps
 * are paced by draw requests. The static instance points at the newest manager, and building a new
 * one pauses the previous one. isPaused gates every step taken through PhysicsRunnable.
 */
package com.dalmevia.google.lordofmagic;

import android.util.Log;

import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;

public class ThreadManager {

    private static final String TAG = "ThreadManager";

    public BaseModel prevClonedDrawModel;
    public BaseModel drawModel;
    public static ThreadManager instance;

    public boolean isPaused = false;

    private PhysicsRunnable physicsRunnable;

    public static long t;

    public ThreadManager () {
        if(instance != null) {
            Log.d(TAG, "Previous instance is not destroyed!!!");
            instance.pause();
        }
        physicsRunnable = new PhysicsRunnable();
        instance = this;
    }

    public void startSimulation() {
        physicsRunnable.run();
    }

    /**
     * When a step has finished since the last call, the world is cloned before the next step runs,
     * and that clone is kept in prevClonedDrawModel; otherwise the last clone is returned again,
     * which is null before the first completed step.
     */
    public BaseModel getDrawModel() {
        BaseModel result;
        if(drawModel != null) {
            result = drawModel;
            drawModel = null;
            result = result.clone();
            prevClonedDrawModel = result;

            EffectsProcessor.prepareForDraw();

            physicsRunnable.run();
        } else {
            result = prevClonedDrawModel;
        }
        return result;
    }



    /**
     * Any Throwable is logged to file and drawModel is left as it was, so a failed step publishes
     * no new world.
     */
    public void processPhysics() {
        try {
            PhysicProcessor.updatePhysics();
            WorldModel m = WorldModel.getInstance();
            m.prepareDrawList();
            drawModel = m;
        } catch (Throwable ex) {
            Logger.logExToFile(ex);
        }
    }

    public void pause() {
        Log.d(TAG, "processing paused");
        isPaused = true;
    }

    public void resume() {
        Log.d(TAG, "processing resumed");
        isPaused = false;
        startSimulation();
    }

    public void pauseResumeGame() {
        if(isPaused) {
            resume();
        } else {
            pause();
        }
    }


    class PhysicsRunnable implements Runnable {
        public void run() {
            if(!isPaused) {
                processPhysics();
            }
        }
    }
}
