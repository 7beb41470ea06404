/*
 * Static draw helpers for three challenge models: the ice balls go through Drawer, the death
 * statue is drawn at its own alpha, and the lava ball is drawn from its projected position.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.physics.model.chalange.ChDeathStatue;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChIceBalls;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChLavaBall;

import javax.microedition.khronos.opengles.GL10;

public class ChUI {
    
    public static void drawIceballs(GL10 gl, ChIceBalls elem){        
        Drawer.draw(gl, elem.ballLeft);
        Drawer.draw(gl, elem.ballRight);        
    }
    
    public static void drawDeathStatue(GL10 gl, ChDeathStatue elem){
        // The statue's alpha is applied, then the colour is restored for later draws.
        gl.glColor4f(1f, 1f, 1f, elem.alpha);
        GLDrawUtils.drawModel(gl, elem);
        GLDrawConstants.restoreColor(gl);
    }
    
    public static void drawLavaBall(GL10 gl, ChLavaBall model){
        if(model.isVisible){
            // Projections are fractions of the view; width and height are scaled by sizeMult, and
            // nothing is drawn while the ball isn't visible.
            float x = model.xProection*Camera.viewWidth;
            float y = model.yProection*Camera.viewHeight;
            float w = model.width*model.sizeMult;
            float h = model.height*model.sizeMult;
            GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, model.rotation, model.getDrawResource());                       
        }
    }
}
