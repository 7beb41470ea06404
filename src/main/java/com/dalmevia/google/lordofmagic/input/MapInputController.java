/*
 * Map screen input. Panning comes from CameraMoveController, and when
 * GameConfig.isMapScaleSupported every event is also given to a ScaleGestureDetector for pinch
 * zoom. While a pinch is active, isInScale keeps events away from the pan and tap logic, and each
 * up clears it. A tap converts the screen point to map coordinates and opens a
 * LocationDetailsDialog when an available level lies there.
 */
package com.dalmevia.google.lordofmagic.input;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.map.MapData;
import com.dalmevia.google.lordofmagic.screen.MapScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.dialog.LocationDetailsDialog;
import com.dalmevia.google.lordofmagic.utils.Point;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class MapInputController extends CameraMoveController {

    ScaleGestureDetector scaleGestureDetector;

    public MapInputController() {
	super();

	if(GameConfig.isMapScaleSupported){
	    // At pinch start the listener records the map point under the focus; each scale step then
	    // rescales the camera within the MapScreen limits and recentres on that point.
	    scaleGestureDetector = new ScaleGestureDetector(WDUtils.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		float focusX, focusY;
		Point focusMapPoint;
		@Override
		public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		    float scale = scaleGestureDetector.getScaleFactor();
		    float newscale = Camera.scale * scale;

		    // Steps out of range are skipped, not clamped; e.g. scale 1.9 times 1.1 with a maximum
		    // of 2 leaves the scale at 1.9.
		    if(newscale >= MapScreen.minScale && newscale <= MapScreen.maxScale){
			Camera.scale = newscale;
			MapScreen.centerAt(focusMapPoint.x, focusMapPoint.y);
		    }
		    return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		    isInScale = true;

		    focusX = scaleGestureDetector.getFocusX();
		    focusY = Camera.viewHeight - scaleGestureDetector.getFocusY();
		    float xoff = Camera.xOffset - Camera.xcOffset;
		    float yoff = Camera.yOffset - Camera.ycOffset;

		    // The focus is shifted by the camera offset difference before conversion, the same way
		    // onTouch converts taps.
		    focusMapPoint = MapScreen.convertScreenToMap(-xoff + focusX, -yoff + focusY);

		    return super.onScaleBegin(scaleGestureDetector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		    super.onScaleEnd(scaleGestureDetector);
		}
	    });
	}
    }

    private boolean isInScale = false;

    @Override
    public void onMove(MotionEvent event) {

	if(GameConfig.isMapScaleSupported)scaleGestureDetector.onTouchEvent(event);
	// The detector sees the event first, so isInScale is already set when this event begins a
	// pinch.
	if(!isInScale) super.onMove(event);
    }

    @Override
    public void onDown(MotionEvent e){

	if(GameConfig.isMapScaleSupported)scaleGestureDetector.onTouchEvent(e);
	if(!isInScale) super.onDown(e);
    }

    @Override
    public void onUp(MotionEvent ev){

	if(GameConfig.isMapScaleSupported)scaleGestureDetector.onTouchEvent(ev);
	// The final up of a pinch skips the pan and tap handling, so ending a zoom never opens a
	// location.
	if(!isInScale) super.onUp(ev);

	// Cleared after the up so the next gesture starts as a pan.
	isInScale = false;
    }

    @Override
    public void onOtherAction(MotionEvent ev) {
	if(GameConfig.isMapScaleSupported)scaleGestureDetector.onTouchEvent(ev);
	if(!isInScale) super.onOtherAction(ev);
    }

    @Override
    public void onTouch(float x, float y) {

	super.onTouch(x, y);

	final float xoff = Camera.xOffset - Camera.xcOffset;
	final float yoff = Camera.yOffset - Camera.ycOffset;

	Point p = MapScreen.convertScreenToMap(-xoff + x, -yoff + y);

	// Null when no level lies at this map point.
	String name = MapData.getInstance().getLevelName(p.x, p.y);

	if(name != null && LevelInfoManager.getInstance().isLevelAvailable(name) ){		    
	    ScreenManager.instance.showDialog(new LocationDetailsDialog(name));
	}
    }

}
