/*
 * Base of the visual effects: next advances one step, process draws, isFinished tells when the
 * effect has ended.
 */
package com.dalmevia.google.lordofmagic.ui;

import javax.microedition.khronos.opengles.GL10;

abstract public class BaseEffect {

    public void onRemove() {

    }

    public float x;

    public float y;

    public abstract boolean isFinished();    

    public abstract void next();

    public abstract void process(GL10 gl);

    public abstract void recycle();
}
