/*
 * Offsets and scales a rectangle: xcMod of the width is added to x, ycMod of the height is
 * subtracted from y, and the width and height are multiplied by xS and yS. Results come in pooled
 * arrays that callers return through recycle.
 */
package com.dalmevia.google.lordofmagic.physics.realsize;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.ui.Camera;

import java.io.Serializable;

public class SizeConfig implements Serializable {
	
	
	public float xcMod;
	public float ycMod;
	public float xS=1.0F;
	public float yS=1.0F;
					
	public float[] getCalculated(float x, float y, float w, float h) {
		float[] temp = RecycledObjFactory.getFloatArray();
		// The offset here is also scaled by GameConfig.msm over the view size.
		// getCalculatedFullCord skips that scaling, so there x=0, w=100, xcMod=0.5 gives 50.
		temp[0] = x + xcMod * w * GameConfig.msm / Camera.viewWidth; //convert from pixels to current resolution
		temp[1] = y - ycMod * h * GameConfig.msm / Camera.viewHeight;
		temp[2] = xS * w;
		temp[3] = yS * h;
		return temp;
	}
	
	public float[] getCalculatedFullCord(float x, float y, float w, float h) {
		float[] temp = RecycledObjFactory.getFloatArray();
		temp[0] = x + xcMod * w;
		temp[1] = y - ycMod * h;
		temp[2] = xS * w;
		temp[3] = yS * h;
		return temp;
	}
	
	public static void recycle(float[] data) {
		RecycledObjFactory.recycleFloatArray(data);
	}
	
	/**
	 * The text form is xcMod:ycMod:xS:yS, which restore parses back.
	 */
	public String getAsString() {
		return String.valueOf(xcMod)+":"+String.valueOf(ycMod)+":"+String.valueOf(xS)+":"+String.valueOf(yS);
	}
	
	public static SizeConfig restore(String s) {
		String[] values = s.split(":");
		SizeConfig sc = new SizeConfig();
		sc.xcMod = Float.valueOf(values[0]);
		sc.ycMod = Float.valueOf(values[1]);
		sc.xS = Float.valueOf(values[2]);
		sc.yS = Float.valueOf(values[3]);
		return sc;
	}
}
