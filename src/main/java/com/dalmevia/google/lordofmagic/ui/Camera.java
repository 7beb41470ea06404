/*
 * Global static camera state for GL drawing. updatePosition places the view centre at the origin
 * and saves those offsets in xcOffset and ycOffset. change pans xOffset and yOffset, restoreXY
 * returns them to the saved values, setUpGL applies the current offsets and scale, and
 * setUpDefaultGL applies the saved offsets without scale.
 */
package com.dalmevia.google.lordofmagic.ui;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class Camera {
    
	public static float zOffset = 0;
	public static float xOffset = 0;
    public static float yOffset = 0;
    public static int viewMidSize = 0;    
    
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    public static int viewZHeight;
    
    public static float viewRatio = 0;
    
    public static float xcOffset = 0;
    public static float ycOffset = 0;
    
    public static float scale = 1f;
    
    private static Rect visibleRect = new Rect();   
    private static Rect tempRect = new Rect();     
    
    public static void updateVisibleRect(){
        
    }
    
	public static void change(float x, float y)
	{
		xOffset += x;
		yOffset += y;
		updateVisibleRect();
	}
	public static boolean isVisible(float x, float y, float w, float h)
	{
	    // Rect wants top below bottom, so top is y and bottom is y+h.
	    tempRect.left   = (int) x;
	    tempRect.bottom = (int) (y+h);
	    tempRect.right  = (int) (x+w);      
	    tempRect.top    = (int) y;
	    
	    
		return Rect.intersects(visibleRect, tempRect);
	}
	
    public static void updatePosition() {
    	// For an 800x480 view the offsets become -400 and -240, so view point (400, 240) lands on
    	// the origin.
    	xOffset = -viewWidth/2;
    	yOffset = -viewHeight/2;
    	zOffset = -viewZHeight/2;
    	
    	// Saved baseline that restoreXY and setUpDefaultGL go back to.
    	xcOffset = xOffset;
    	ycOffset = yOffset;
    }
    
    public static void restore(){
        restoreXY();
        // Also resets zoom, which restoreXY alone leaves as it is.
        scale = 1f;
    }
    
    public static void setUpGL(GL10 gl){
        // Camera perspective
        gl.glLoadIdentity();
        gl.glTranslatef(xOffset, yOffset, zOffset);        
        
        //we need to deal with scale only for game elements        
        gl.glScalef(scale, scale, 0f);
        
    }    

    public static void setUpDefaultGL(GL10 gl) {
        // Camera perspective
        gl.glLoadIdentity();
        // Ignores panning and scale, so elements drawn after this stay fixed to the view.
        gl.glTranslatef(xcOffset, ycOffset, zOffset);
    }
    
    public static void restoreXY(){
        xOffset = xcOffset;
        yOffset = ycOffset;
    }

}
