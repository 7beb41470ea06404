/*
 * Recognises drawn spell shapes. onDown starts a new point list, onMove adds each raw touch point
 * with its event time, and onUp adds the last point, builds a one-stroke Gesture and asks the
 * library loaded from R.raw.spells for predictions. When the first prediction scores above 1.5,
 * onFound maps the names ulti1, ulti2 and ulti3 to the matching fire call on the spell controller
 * model, and other names do nothing. Points keep the raw screen y, unlike the flipped y used by
 * the other controllers.
 */
package com.dalmevia.google.lordofmagic.input;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.view.MotionEvent;

import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;

import java.util.ArrayList;

public class GestureController extends AbstractTouchController {

  private static final String TAG = "GestureController";
  private static final String MESSAGE = "Failed to load gesture library!";
  
  private GestureLibrary mLib;
  private ArrayList<GesturePoint> points;
  
  public GestureController() {
    
    super(false);
    
    mLib = GestureLibraries.fromRawResource(OpenGLActivity.instance, R.raw.spells);

    // The constructor throws a RuntimeException if the library can't load, so no instance exists
    // without its gestures.
    boolean result = mLib.load();
    if (!result) {
      throw new RuntimeException(MESSAGE);
    }
  }
  
  @Override
  public void onMove(MotionEvent event) {    
    points.add(new GesturePoint(event.getX(), event.getY(), event.getEventTime()));
  }
  
  @Override
  public void onDown(MotionEvent e) {
    // The list is created only here, so each stroke needs an onDown before any onMove or onUp.
    points = new ArrayList<GesturePoint>();
    // Reuses onMove so the down point becomes the first point of the stroke.
    onMove(e);
  }
  
  @Override
  public void onUp(MotionEvent ev) {
    
    onMove(ev);
    
    Gesture g = new Gesture();
    g.addStroke(new GestureStroke(points));
    
    ArrayList<Prediction> predictions = mLib.recognize(g);

    String found = null;
    Prediction prediction = null;
    
    // We want at least one prediction
    if (predictions.size() > 0) {
        // Only the first prediction is checked against the score limit.
        prediction = predictions.get(0);
        // Make sure that the prediction has a minimum score
        if (prediction.score > 1.5) {
            found = prediction.name;
        }
    }
    
    if(found != null) onFound(prediction.name);
  }
  
  /**
   * Sub classes may override this method
   * @param found name of spell found
   */
  public void onFound(String found){   
    
    if(found.equals("ulti1")){
      WorldModel.getInstance().spellControllerModel.doFireUlti1();
    }else if(found.equals("ulti2")){
      WorldModel.getInstance().spellControllerModel.doFireUlti2();
    }else if(found.equals("ulti3")){
      WorldModel.getInstance().spellControllerModel.doFireUlti3();
    }
  }

  @Override
  public boolean checkBounds(MotionEvent ev) {    
    return true;
  }
}
