/*
 * A GL surface view that installs its own renderer and forwards touches to the shared input
 * controller. The GL thread calls onSurfaceCreated when a surface and context are created; it
 * reads the GL limits and sets fixed GL state. It calls onSurfaceChanged on each resize to build
 * the perspective projection and copy the size into the static Camera fields. It calls onDrawFrame
 * every frame to clear, set up the camera and draw the current screen. Touch events arrive on the
 * UI thread and go to InputController.instance when it exists, and errors in drawing and touch
 * handling are logged to a file rather than thrown.
 */
package com.dalmevia.google.lordofmagic;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;
import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLSurface extends GLSurfaceView
{
	private static final String TAG = "OpenGLSurface";

	public OpenGLSurface(Context context)
	{
		super(context);
		
        // A Logger is constructed here, before the renderer is set and before any logExToFile call
        // below; the instance itself is not kept.
        new Logger();

        // setup renderer
        setRenderer(new Renderer() {
            
            // Counts frames only while SCREEN_CAPTURE is on; the post-increment test captures the
            // 1st, 3rd, 5th and later odd frames, so every second frame is saved.
            int screenCaptureCounter;

        	@Override
            public void onDrawFrame(GL10 gl) {
                // Any Throwable from drawing is logged and swallowed, so one failing frame does
                // not stop the GL thread and the next frame is tried again.
                try
                {
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    Camera.setUpGL(gl);
                        
                    // Debug switch that holds the GL thread for 300 ms on each frame.
                    if(GameConfig.DEBUG.SLOW_FRAME_SPEED){
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Both the manager and its current screen may be absent, so in that case only
                    // the cleared frame is shown.
                    if(ScreenManager.instance != null && ScreenManager.instance.screen != null)
                        ScreenManager.instance.screen.draw(gl);
                    
                    if(GameConfig.DEBUG.SCREEN_CAPTURE){
                        if(screenCaptureCounter++ % 2 == 0)
                            WDUtils.captureScreen(gl);
                    }
                    
                } catch(Throwable e) {
                    Logger.logExToFile(e);
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

                gl.glViewport(0, 0, width, height);		    
                gl.glMatrixMode(GL10.GL_PROJECTION);
                gl.glLoadIdentity();
                // A 90-degree vertical field of view with the aspect taken from the new size; only
                // depths between 0.1 and 900 are drawn.
                GLU.gluPerspective(gl, 90.0f,(float) width / (float) height, 0.1f, 900.0f);
                
                Camera.viewWidth = width;
                Camera.viewHeight = 	height;
                Camera.viewZHeight = height;
                // The diagonal of the view in pixels, truncated: 800x480 gives sqrt(640000 +
                // 230400) = 932.9, which is stored as 932.
                Camera.viewMidSize = (int)Math.sqrt(width * width + height * height);
                Camera.viewRatio = (float)width / (float)height;
                Camera.updatePosition();
                Camera.updateVisibleRect();
                
                // Leaves the modelview matrix current and reset, so later drawing starts from
                // identity instead of changing the projection.
                gl.glMatrixMode(GL10.GL_MODELVIEW);
                gl.glLoadIdentity();
                Log.d(TAG, "setup surface for " + width + ":" + height);
                System.gc();
            }

            
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // The extension string is read first; if it contains the palette-compression name,
                // a global flag is set and nothing here clears it again.
                String extensions = gl.glGetString (GL10.GL_EXTENSIONS); 

                if(extensions.contains(Constants.GL_COMPRESSED_PALLETE_EXT))
                    GameConfig.isCompressedPalleteSupported = true;
                
                // Six slots are needed because each point-size range query writes two ints, min
                // then max, into indices 2-3 and 4-5; the texture size and unit count take one
                // slot each.
                int[] params = new int[6]; 
                gl.glGetIntegerv(GL11.GL_MAX_TEXTURE_SIZE, params, 0);
                gl.glGetIntegerv(GL11.GL_MAX_TEXTURE_UNITS, params, 1);
                String gl_VERSION = gl.glGetString (GL10.GL_VERSION); 
                gl.glGetIntegerv(GL11.GL_ALIASED_POINT_SIZE_RANGE, params, 2);
                gl.glGetIntegerv(GL11.GL_SMOOTH_POINT_SIZE_RANGE, params, 4);
                
                // Only the max texture size is kept; the other values are just logged.
                GameConfig.texMaxSize = params[0];
                
                Log.d(TAG, "GL10.GL_MAX_TEXTURE_SIZE: "+params[0]);
                Log.d(TAG, "GL10.GL_MAX_TEXTURE_UNITS: "+params[1]);
                Log.d(TAG, "GL10.GL_VERSION: "+gl_VERSION);
                Log.d(TAG, "GL10.GL_EXTENSIONS: "+extensions+"");
                Log.d(TAG, "GL10.GL_ALIASED_POINTS_RANGE: "+params[2]+":"+params[3]);
                Log.d(TAG, "GL10.GL_SMOOTH_POINTS_RANGE: "+params[4]+":"+params[5]);
                
                // set background color
                gl.glClearColor(0.f, 0.f, 0.f, 0.0f);
                
                // enable 2D texturing
                gl.glEnable(GL10.GL_TEXTURE_2D);
                
                // enable vertex array
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);          
                
                // enable texture coordinate array
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                
                // generate texture coordinates across point sprites
                gl.glTexEnvx(
                        GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, 1);
                
                gl.glEnable(
                        GL11.GL_POINT_SPRITE_OES);
                
                // set cull face
                gl.glFrontFace(GL10.GL_CCW);
                gl.glCullFace(GL10.GL_BACK);
                
                // Fragments whose alpha is exactly 0 are discarded, so fully transparent texels
                // write nothing to the frame.
                gl.glEnable(GL10.GL_ALPHA_TEST);
                gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
                
                // blend function
                gl.glEnable(GL10.GL_BLEND);
                
                // disable lights at first
                gl.glDisable(GL10.GL_LIGHTING);
                
                Log.d(TAG, "init finished");
            }});
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try
        {
            if(InputController.instance != null)
            {
                // getAction() is compared unmasked, so secondary-pointer events that carry a
                // pointer index match none of the three constants and go to onOtherAction.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputController.instance.onDown(event);
                    // the down event is consumed without passing it to the view
                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                    InputController.instance.onUp(event);
                else if(event.getAction() == MotionEvent.ACTION_MOVE)
                    InputController.instance.onMove(event);
                else
                    InputController.instance.onOtherAction(event);
            }
            
        } catch(Throwable e) {
            Logger.logExToFile(e);
        }

        // Up, move and other actions are passed on to the base view after the controller sees
        // them, and the base view's result is returned.
        return super.onTouchEvent(event);
        
    }
	
}
