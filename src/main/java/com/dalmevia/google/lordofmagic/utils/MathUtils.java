/*
 * Static geometry and motion helpers for the game. They cover circle range tests,
 * point-in-polygon, angles, box and rotated-rectangle collision, a polynomial sine, meteor launch
 * positions and a step-by-step check of whether a shot can hit a creep. Model positions are
 * multiplied by Camera.viewWidth/viewHeight and sizes by GameConfig.msm before they are compared,
 * so positions and sizes sit in different units until scaled. rotatedIntersect shares the static
 * arrays xe1, ye1, xe2 and ye2, and calculateMeteorPosition returns the static pos array. Each
 * call overwrites the result of the one before, so these calls must not overlap.
 */
package com.dalmevia.google.lordofmagic.utils;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.ui.Camera;

import java.util.List;
import java.util.Random;

public class MathUtils {

	/**
	 * Shared generator; RandomIterate also draws its start index from it.
	 */
	public static Random random = new Random();
	
	/**
	 * Corner buffers hold five slots because proectVertx repeats the first corner in slot 4, which
	 * closes the rectangle for containsPoint's edge loop.
	 */
	public static final float[] xe1 = new float[5]; 
	
	public static final float[] xe2 = new float[5]; 
	
	public static final float[] ye1 = new float[5]; 
	
	public static final float[] ye2 = new float[5]; 
	
	/**
	 * Returns the first creep in world list order whose centre is within r of (x, y), boundary
	 * included, not the nearest one; returns null when the list is empty or no creep is in range.
	 */
	public static CreepModel findTarget( float x, float y, float r) {
		List<CreepModel> creeps = WorldModel.getInstance().creeps;
		int size = creeps.size();
		CreepModel creep;
		for( int i = 0; i < size; i++) {
			creep = creeps.get( i);
			if( isInRangeCircle( x, y, r, creep.x, creep.y)) return creep;
		}
		return null;
	}
	
	public static boolean isInRangeCircle( float x, float y, float r, float tx, float ty) {
		// Compares squared distances so no square root is needed; Math.pow works in double
		// precision.
		return (r*r) >= (Math.pow( (x - tx), 2) + Math.pow( (y - ty), 2));
	}
	
	public static boolean isInRangeCircle( int x, int y, int r, int tx, int ty) {
		int xdiff = x - tx;
		int yDiff = y - ty;
		// The int products overflow for coordinate differences or radii above about 46340, which
		// turns the comparison wrong.
		return (r*r) >= (xdiff*xdiff + yDiff*yDiff);
	}
	
	public static boolean isInRangeCircle( float x, float y, float r, float tx, float ty,
			float mult) {
		// mult scales the squared radius, so the effective radius grows by sqrt(mult); for example
		// mult 4 doubles it.
		return ((r*r)*mult) >= (Math.pow( (x - tx), 2) + Math.pow( (y - ty), 2));
	}
	
	/**
	 * Ray-casting test: flips a parity flag for each edge that a leftward ray from (tx, ty)
	 * crosses. Only consecutive entries form edges and the last point is not joined to the first,
	 * so the caller must repeat the first vertex at the end.
	 */
	public static boolean containsPoint(float[] x, float[] y, float tx, float ty) {
	      boolean oddTransitions= false;
	      int size = x.length;
	      for( int i = 1; i < size; i++) {
	          if( ( (y[i - 1] < ty ) && (y[i] >= ty)) ||
	        	  ( (y[i] < ty ) && (y[i - 1] >= ty))) {
	              // Interpolates the edge's x at height ty; the half-open y test above guarantees
	              // y[i] differs from y[i - 1], so the division is never by zero.
	              if( x[i - 1] + (ty - y[i - 1]) /
	            		  (y[i] - y[i - 1]) * (x[i] - x[i - 1]) < tx) {
	            	  if( oddTransitions)  oddTransitions = false;
	            	  else oddTransitions = true;
	              }
	          }
		}
		return oddTransitions;
	}

	/**
	 * atan of the absolute slope gives a reference angle from 0 to 90, and the branches move it
	 * into the right quadrant. Example: from (0,0) to (-1,1) the reference is 45 and the first
	 * branch gives 135. When tx equals x the slope is infinite, so the result is 90 above and 270
	 * below.
	 */
	public static float calculateAngle( float x, float y, float tx, float ty) {
		float angel = (float) Math.toDegrees(Math.atan( Math.abs( (y - ty)/(x - tx))));
		if( tx < x && ty > y){
			angel = 180 - angel;
		} else if( tx < x && ty <=y) {
			angel += 180;
		} else if( tx >= x && ty < y) {
			angel = 360 - angel;
		}

		return angel;
	}

	/**
	 * Coarse filter: takes the larger side of each model, averages the two, widens by 1.5 and
	 * checks each axis on its own. Example: sides 10 and 20 with msm 1 give (10+20)/2*1.5 = 22.5.
	 */
	public static boolean simpleBoxIntersect( BaseModel m1, BaseModel m2) {
		float s1 = m1.height > m1.width ? m1.height : m1.width;
		float s2 = m2.height > m2.width ? m2.height : m2.width;
		s1 *= GameConfig.msm;
		s2 *= GameConfig.msm;
		s1 = (s1 + s2)/2;
		s1 *= 1.5;
		return Math.abs( m1.x -  m2.x)*Camera.viewWidth < s1 &&
				Math.abs( m1.y -  m2.y)*Camera.viewHeight < s1;
	}

	public static boolean simpleBoxIntersect(float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2) {
		float s1 = h1 > w1 ? h1 : w1;
		float s2 = h2 > w2 ? h2 : w2;
		s1 *= GameConfig.msm;
		s2 *= GameConfig.msm;
		s1 = (s1 + s2)/2;
		s1 *= 1.5;
		return Math.abs( x1 -  x2)*Camera.viewWidth < s1 &&
				Math.abs( y1 -  y2)*Camera.viewHeight < s1;
	}

	public static boolean intersect( BaseModel m1, BaseModel m2,
			float intersectAreaMultiplier) {
		// Moves both models into view units and passes on their size configs and flip flags.
		return intersect( m1.x*Camera.viewWidth, m1.y*Camera.viewHeight,
				m1.width*GameConfig.msm, m1.height*GameConfig.msm, m1.realSize, m1.flipX, m1.flipY,
				m2.x*Camera.viewWidth, m2.y*Camera.viewHeight,
				m2.width*GameConfig.msm, m2.height*GameConfig.msm, m2.realSize, m2.flipX, m2.flipY,
				intersectAreaMultiplier);
	}

	public static boolean intersect( float x1, float y1, float w1, float h1,
			float x2, float y2, float w2, float h2,
			float intersectAreaMultiplier) {
		return intersect( x1, y1, w1, h1, RealSizeManager.instance.defaultSC, false, false,
				x2, y2, w2, h2, RealSizeManager.instance.defaultSC, false, false, intersectAreaMultiplier);
	}

	/**
	 * Axis-aligned hitbox overlap. xS and yS scale each size into its hitbox extent, and xcMod and
	 * ycMod shift the hitbox centre by a fraction of the size, mirrored when flipped. Example: w1
	 * = w2 = 100, xS 0.5, multiplier 1 give areaX = (50+50)/2 = 50, so x centres may differ by at
	 * most 50, boundary included.
	 */
	public static boolean intersect( float x1, float y1, float w1, float h1, SizeConfig realSize1,
			boolean flip1X, boolean flip1Y,
			float x2, float y2, float w2, float h2, SizeConfig realSize2,
			boolean flip2X, boolean flip2Y,
			float intersectAreaMultiplier) {
		float areaX = (realSize1.xS*w1 + realSize2.xS*w2)*intersectAreaMultiplier/2;
		float areaY = (realSize1.yS*h1 + realSize2.yS*h2)*intersectAreaMultiplier/2;
		float x1Diff = realSize1.xcMod*w1;
		if( flip1X)
			x1Diff = -x1Diff;
		float x2Diff = realSize2.xcMod*w2;
		if( flip2X)
			x2Diff = -x2Diff;
		float y1Diff = -realSize1.ycMod*h1;
		if( flip1Y)
			y1Diff = -y1Diff;
		float y2Diff = -realSize2.ycMod*h2;
		if( flip2Y)
			y2Diff = -y2Diff;
		return Math.abs( (x1 + x1Diff) - (x2 + x2Diff)) <= areaX &&
				Math.abs( (y1 + y1Diff) - (y2 + y2Diff)) <= areaY;
	}

	/**
	 * Adds or subtracts 360 until the angle is in [0, 360); -30 becomes 330 and 720 becomes 0. The
	 * loop count grows with the size of the input.
	 */
	public static float normiliseAngel( float angel) {
		while( angel < 0 || angel >= 360) {
			if( angel < 0)
				angel += 360;
			if( angel >= 360)
				angel -= 360;
		}
		return angel;
	}

	public static boolean isModelTouched( PreparedSpellModel m, float ex, float ey, float multipl) {
		// Treats the model as a circle whose radius is the mean of width and height, not scaled by
		// msm, around its centre in view units.
		return isInRangeCircle( m.x*Camera.viewWidth, m.y*Camera.viewHeight,
				(m.width + m.height)/2, ex, ey, multipl);		
	}

	/**
	 * Angle within aDiff of 0, 180 or 360, so near horizontal; with aDiff 10, 175 gives true and
	 * 90 gives false. Any negative angle passes the first test.
	 */
	public static boolean isSmallHorizontalAngel( float angel, int aDiff) {
		if( angel < aDiff ||
				Math.abs(360 - angel) < aDiff
				|| Math.abs(180 - angel) < aDiff)
			return true;
		
		return false;
	}

	/**
	 * Solves s = v*t + a*t²/2 for a; s=100, v=10, t=5 gives 2*(100-50)/25 = 4. A t of 0 makes it a
	 * float division by zero.
	 */
	public static float getAcc( float s, float v, int t) {
	   return 2*(s - t*v)/(t*t);
	}

	public static final boolean rotatedIntersect( BaseModel m1, BaseModel m2, float multpl) {
		// data[0..3] are read fully and scaled before the array goes back to SizeConfig.recycle,
		// and it is not used after that. Only the second model's size is multiplied by multpl.
		float[] data = m1.getCalculatedRS();
		proectVertx( data[0]*Camera.viewWidth, data[1]*Camera.viewHeight,
				data[2]*GameConfig.msm, data[3]*GameConfig.msm, m1.rotation, xe1, ye1);
		SizeConfig.recycle( data);
		data = m2.getCalculatedRS();
		proectVertx( data[0]*Camera.viewWidth, data[1]*Camera.viewHeight,
				data[2]*GameConfig.msm*multpl, data[3]*GameConfig.msm*multpl, m2.rotation, xe2, ye2);
		SizeConfig.recycle( data);
		// Reports a hit as soon as any corner of one rectangle lies inside the other.
		for (int i = 0; i < 5; i++) {
			if (containsPoint(xe1, ye1, xe2[i], ye2[i])) {
				return true;
			}
			if (containsPoint(xe2, ye2, xe1[i], ye1[i])) {
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Rotates the corners of a w×h rectangle centred on (x, y) by angle degrees, in the order
	 * (-,-), (+,-), (+,+), (-,+), using x' = x·cos − y·sin and y' = x·sin + y·cos.
	 */
	private final static void proectVertx( float x, float y, float w, float h, float angle,
			float[] xe, float[] ye) {
		double da = Math.toRadians( angle);
		float cos = (float)Math.cos( da);
		float sin = (float)Math.sin( da);
		xe[0] = xe[4] = (-w/2 * cos + x) - (-h/2 * sin);
		ye[0] = ye[4] = (-w/2 * sin + y) + (-h/2 * cos);
		xe[1] = (w/2 * cos + x) - (-h/2 * sin);
		ye[1] = (w/2 * sin + y) + (-h/2 * cos);
		xe[2] = (w/2 * cos + x) - (h/2 * sin);
		ye[2] = (w/2 * sin + y) + (h/2 * cos);
		xe[3] = (-w/2 * cos + x) - (h/2 * sin);
		ye[3] = (-w/2 * sin + y) + (h/2 * cos);
	}
	
	/**
	 * Odd polynomial with no range reduction; fastSin(1) is about 0.999999, so the argument is
	 * measured in quarter turns, and large inputs drift far from sine.
	 */
	public static float fastSin(float x) {
		float x2 = x*x;
		float x3 = x2*x;
		float x5 = x2*x3;
		float x7 = x2*x5;
		return 1.5707948f*x - 0.645921f*x3 + 0.079487664f*x5 - 0.004362476f*x7;
	}

	public static boolean isTouched(float x,
			float y, float w, float h, float ex, float ey) {
		// Point-in-rectangle around a centre, edges included.
		return Math.abs( ex - x) <= w/2  &&
		Math.abs( ey - y) <= h/2 ;				
	}
	
	/**
	 * Squared 3D distance, for comparisons without a square root.
	 */
	public static float getSQDistance(float x1, float y1, float z1,
			float x2, float y2, float z2) {
		float xd = x1-x2;
		float yd = y1-y2;
		float zd = z1-z2;
		return (xd*xd) + (yd*yd) + (zd*zd);
	}
	
	/**
	 * Moves both models forward with updatePhysics, so they are left in their simulated state.
	 * Stops once the shot leaves the open range (0,1) on either axis, stops, or has zero speed.
	 * Returns true at the first step where both the coarse and the hitbox tests pass.
	 */
	public static boolean canBeShooted( CreepModel creep, PreparedSpellModel shoot) {
		boolean res = false;
		MovableComponent mvShoot = shoot.getMovableComponent();
		MovableComponent mcCreep = creep.getMovableComponent();
		while( shoot.x > 0 && shoot.x < 1 && shoot.y > 0 && shoot.y < 1
				&& !mvShoot.isStopped() && mvShoot.speed != 0) {
			mvShoot.updatePhysics(shoot);
			mcCreep.updatePhysics(creep);
			if( simpleBoxIntersect(creep, shoot)
					&& intersect( shoot, creep, Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER)) {
				res = true;
				break;
			}
		}
		return res;
	}

	private static float[] pos = new float[4];
	/**
	 * Back-projects a start point so a meteor reaches (tx, ty) after time t. It starts at x = 1.5
	 * and returns [x, y, z, speed] in the shared pos array. Example: tx=0.5, t=10, axy=ah=0 give
	 * speedX = -0.1, y = ty and z = 0.
	 */
	public static float[] calculateMeteorPosition( float tx, float ty,
			float axy, float ah, float t) {
		float x = 1.5f;
		float sinxy = (float)Math.sin( Math.toRadians(axy));
		float speedX = (tx - x)/t;
		float speedXY = (float)(speedX/Math.cos( Math.toRadians(axy)));
		float speedY = speedXY*sinxy*Camera.viewRatio;
		float speed = (float)(speedXY/Math.cos( Math.toRadians(ah)));
		float y = -speedY*t + ty;

		float z = (float) (-speed*Math.sin( Math.toRadians(ah))*t);
		pos[0] = x; pos[1] = y;
		pos[2] = z; pos[3] = speed;
		return pos;
	}

	/**
	 * Four 90-degree sectors centred on 0, 90, 180 and 270 map to right, back, left and front.
	 * Boundaries 45/135 go to back and 225/315 to front; -1 comes back only if no branch matches.
	 */
	public static int getAnimAttackDirection(float angle) {
		int result = -1;
		if(angle > 315f || angle < 45f) {
			result = Constants.ANIM_TYPE.ATTACK_RIGHT;
		}
		else if(angle >= 45 && angle <= 135) {
			result = Constants.ANIM_TYPE.ATTACK_BACK;
		}
		else if(angle > 135f && angle < 225f) {
			result = Constants.ANIM_TYPE.ATTACK_LEFT;
		}
		else if(angle >= 225f && angle <= 315f) {
			result = Constants.ANIM_TYPE.ATTACK_FRONT;
		}
		return result;
	}

	/**
	 * Smallest power of two not below a, at least 2: 5 gives 8, 8 gives 8, and 1 gives 2.
	 */
	public static int getNextPower2(int a) {
		int rval=2;
		while(rval<a) rval<<=1;
		return rval;
	}
}
