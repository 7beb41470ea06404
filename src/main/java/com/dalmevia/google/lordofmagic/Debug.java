/*
 * Draws developer overlays over the game scene with OpenGL ES 1.x: occupied AI map squares, boxes
 * around buildings, creeps and prepared spells, creep paths, path-finding results, timing bars and
 * real-size borders. Its texture fields are filled by a listener that the static initializer
 * registers with GLTextures, so they stay null until textures have loaded. drawWM is the entry
 * point and draws each overlay only when its GameConfig.DEBUG flag is set; onDrawGameElement is a
 * separate per-element hook. Untextured overlays switch GL_TEXTURE_2D off and back on and reset
 * the colour, so later drawing is unaffected.
 */
package com.dalmevia.google.lordofmagic;

import android.util.Log;

import com.dalmevia.google.lordofmagic.ai.AIProcessor;
import com.dalmevia.google.lordofmagic.ai.FullGameMapSquare;
import com.dalmevia.google.lordofmagic.ai.SimpleSquare;
import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.PreparedSpellModel;
import com.dalmevia.google.lordofmagic.physics.model.SimpleGameElement;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.components.MovableComponent;
import com.dalmevia.google.lordofmagic.physics.model.components.PathMovableComponent;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Debug {

	/**
	 * Assigned by the texture-loaded listener below; null until then.
	 */
	public static GameTexResource panel_blue_border;
	public static GameTexResource green;
	public static GameTexResource blue;
	public static GameTexResource red;
	/**
	 * Height of a stat bar. The rows in drawStats step down by half of it or by all of it.
	 */
	private final static int ySize = 42;
	
    public static GameTexResource green_border;
	static {
		// Registered once, when the class is initialised. The lookups run in doAfter, because the
		// textures cannot be found before GLTextures has loaded them.
		GLTextures.getInstance().addListener(new AfterTexturesLoadedListener() {
			@Override
			public void doAfter() {
				panel_blue_border = GLTextures.getInstance().findTexResource(R.drawable.panel_blue_border);
				green = GLTextures.getInstance().findTexResource(R.drawable.green);
				green_border = GLTextures.getInstance().findTexResource(R.drawable.green_border);
				blue = GLTextures.getInstance().findTexResource(R.drawable.blue);
				red = GLTextures.getInstance().findTexResource(R.drawable.red);
			}
		});

	}

	/**
	 * Overlays are drawn in this order, so later ones cover earlier ones. The path-finding overlay
	 * also needs AIProcessor.debugList to be non-null.
	 */
	public static void drawWM(GL10 gl, WorldModel model) {
		if (GameConfig.DEBUG.SHOW_MOVE_SQUARE) {
			drawSquare(gl, AIProcessor.instance.mainSq);
		}
		if (GameConfig.DEBUG.SHOW_BUILDING_BORDER) {
			drawBuildingsBorders(gl, model.drawList);
		}
		if (GameConfig.DEBUG.SHOW_CREEP_BORDER) {
			drawCreepsBorders(gl, model.drawList);
		}
		if (GameConfig.DEBUG.SHOW_SHOOT_BORDER) {
			drawSpellsBorders(gl, model.drawList);
		}
		if (GameConfig.DEBUG.SHOW_CREEP_PATH) {
			for (CreepModel m : WorldModel.getInstance().creeps) {
				drawCreepPath(gl, m);
			}
		}
		if (GameConfig.DEBUG.SHOW_PATH_FINDING && AIProcessor.debugList != null) {
			drawSquares(gl, AIProcessor.debugList, AIProcessor.debugTarget);
		}
		if (GameConfig.DEBUG.SHOW_FPS) {
			drawStats(gl);
		}
	}
	
	
	/**
	 * Builds vertex arrays from the two quads in MathUtils xe1/ye1 and xe2/ye2, taking corners in
	 * the order 0, 1, 3, 2, and draws each one with the red_tile texture. GLDrawUtils.init() is
	 * called after both draws.
	 */
	private static void drawIntersectAreas(GL10 gl) {
		float[] fb = new float[8];
		fb[0] = MathUtils.xe1[0];
		fb[1] = MathUtils.ye1[0];
		fb[2] = MathUtils.xe1[1];
		fb[3] = MathUtils.ye1[1];
		fb[4] = MathUtils.xe1[3];
		fb[5] = MathUtils.ye1[3];
		fb[6] = MathUtils.xe1[2];
		fb[7] = MathUtils.ye1[2];

		FloatBuffer buff = WDUtils.floatBuffer(fb);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buff);

		GameTexResource res = GLTextures.getInstance().findTexResource("red_tile");

		GLDrawUtils.drawTexElement(gl, 0f, 0f, 0f, 1f, 1f, 0f, res.getTexGLid(), res.getTextCoord());

		fb = new float[8];
		fb[0] = MathUtils.xe2[0];
		fb[1] = MathUtils.ye2[0];
		fb[2] = MathUtils.xe2[1];
		fb[3] = MathUtils.ye2[1];
		fb[4] = MathUtils.xe2[3];
		fb[5] = MathUtils.ye2[3];
		fb[6] = MathUtils.xe2[2];
		fb[7] = MathUtils.ye2[2];
		buff = WDUtils.floatBuffer(fb);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buff);

		GLDrawUtils.drawTexElement(gl, 0f, 0f, 0f, 1f, 1f, 0f, res.getTexGLid(), res.getTextCoord());

		GLDrawUtils.init();
	}
	
	
	/**
	 * Returns without drawing for creeps that have no movable component. Otherwise it draws the
	 * component's target squares with no highlighted target.
	 */
	private static void drawCreepPath(GL10 gl, CreepModel m) {
		MovableComponent cmp = m.getMovableComponent();
		if (cmp == null) {
			return;
		}

		List<SimpleSquare> list = ((PathMovableComponent) cmp).targets;
		drawSquares(gl, list, null);
	}

	/**
	 * If debugTarget is given, it is drawn in blue before the list squares, which are drawn in red
	 * at half alpha. Each square is SQ_SIZE wide and placed at its own x and y.
	 */
	private static void drawSquares(GL10 gl, List<SimpleSquare> list, SimpleSquare debugTarget) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		if (debugTarget != null) {
			gl.glColor4f(0.0f, 0.0f, 1.0f, 0.5f);
			GLDrawUtils.drawElement(gl, debugTarget.x, debugTarget.y, 0, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, 0);
		}
		gl.glColor4f(1.0f, 0.0f, 0.0f, 0.5f);
		for (int i = 0, size = list.size(); i < size; i++) {
			SimpleSquare s = list.get(i);
			GLDrawUtils.drawElement(gl, s.x, s.y, 0, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, 0);
		}
		GLDrawConstants.restoreColor(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Draws the blue_border texture at each building's full size and rotation; all other element
	 * kinds in drawList are skipped.
	 */
	private static void drawBuildingsBorders(GL10 gl, ArrayList<ClonableElement> drawList) {
		GameTexResource res = GLTextures.getInstance().findTexResource("blue_border");
		for (int i = 0, size = drawList.size(); i < size; i++) {
			ClonableElement elem = drawList.get(i);
			if (elem instanceof SimpleGameElement || elem instanceof TargetHouseModel) {
				BaseModel model = (BaseModel) elem;
				GLDrawUtils.drawGameElement(gl, model.x, model.y, 0, model.width, model.height, model.rotation, res);
			}
		}
	}

	/**
	 * Creep boxes are shrunk to 0.6 of the model size, the same factor as
	 * Constants.SHOOT_MODEL_INTERSECT_MULTIPLIER. The texture id and coordinates are read once,
	 * before the loop.
	 */
	private static void drawCreepsBorders(GL10 gl, ArrayList<ClonableElement> drawList) {
		GameTexResource res = GLTextures.getInstance().findTexResource("blue_border");
		int glId = res.getTexGLid();
		FloatBuffer texCoord = res.getTextCoord();
		for (int i = 0, size = drawList.size(); i < size; i++) {
			ClonableElement elem = drawList.get(i);
			if (elem instanceof CreepModel) {
				BaseModel model = (BaseModel) elem;
				GLDrawUtils.drawTexElement(gl, model.x, model.y, 0, 0.6f * model.width, 0.6f * model.height, model.rotation, glId, texCoord);
			}
		}
	}

	/**
	 * Same box as for buildings, but only for prepared spells.
	 */
	private static void drawSpellsBorders(GL10 gl, ArrayList<ClonableElement> drawList) {
		GameTexResource res = GLTextures.getInstance().findTexResource("blue_border");
		for (int i = 0, size = drawList.size(); i < size; i++) {
			ClonableElement elem = drawList.get(i);
			if (elem instanceof PreparedSpellModel) {
				BaseModel model = (BaseModel) elem;
				GLDrawUtils.drawGameElement(gl, model.x, model.y, 0, model.width, model.height, model.rotation, res);
			}
		}
	}

	/**
	 * Free squares are skipped. Colour depends on the parity of the index and of its row: equal
	 * parity gives green, different parity gives red. For example, with rowSize 10, i = 12 lies in
	 * row 1 with parities 0 and 1, so it is red. The colour is reset to opaque white at the end.
	 */
	private static void drawSquare(GL10 gl, FullGameMapSquare mainSq) {
		int n = mainSq.sqs.size();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		for (int i = 0; i < n; i++) {
			SimpleSquare s = mainSq.sqs.get(i);
			if (s.isFree) {
				continue;
			}
			int row = i / mainSq.rowSize;
			// checkerboard colouring of occupied squares
			if (i % 2 == 0 && row % 2 == 0 || i % 2 == 1 && row % 2 == 1) {
				gl.glColor4f(0.0f, 1.0f, 0.0f, 0.3f);
				GLDrawUtils.drawElement(gl, s.x, s.y, 0, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, 0);
			} else {
				gl.glColor4f(1.0f, 0.0f, 0.0f, 0.3f);
				GLDrawUtils.drawElement(gl, s.x, s.y, 0, FullGameMapSquare.SQ_SIZE, FullGameMapSquare.SQ_SIZE, 0);
			}
		}
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Draws five bars in the right fifth of the view, from 0.8 to 1.0 of viewWidth and centred at
	 * 0.9. The first two are frame rates as a share of 60, so 45 fps fills 0.75. The last three
	 * are draw, physics and clone times divided by 1000. Draw time is first reduced by 500, so a
	 * processTime of 1100 gives 0.6.
	 */
	private static void drawStats(GL10 gl) {
		int fps = Logger._fps;
		int Pfps = Logger._Pfps;
		long drawTotalExecuteTime = Logger.drawLogger.processTime-500;
		long physTotalExecuteTime = Logger.physicsLogger.processTime;
		long cloneTotalExecuteTime = Logger.cloneLogger.processTime;

		float sx = 0.8f * Camera.viewWidth;
		float ex = 1.0f * Camera.viewWidth;
		// The first row is centred half a bar below the top of the view.
		float y = Camera.viewHeight - ySize/2;
		drawStatValue(gl, (sx + ex) / 2, y, ex - sx, fps / 60.0F, false);
		y -= ySize/2;
		drawStatValue(gl, (sx + ex) / 2, y, ex - sx, Pfps / 60.0f, false);
		y -= ySize;
		float value = drawTotalExecuteTime/1000f;
		// Draw time picks its own colour instead of the default rule: green below 0.6, blue
		// between 0.6 and 1.0, red above 1.0.
		if (value < 0.6)	drawStatValue(gl, (sx + ex) / 2, y, ex - sx, drawTotalExecuteTime/1000f, true, green); else
		if (value > 0.6f && value < 1.0f) drawStatValue(gl, (sx + ex) / 2, y, ex - sx, drawTotalExecuteTime/1000f, true, blue); else
		if (value > 1.0f) drawStatValue(gl, (sx + ex) / 2, y, ex - sx, drawTotalExecuteTime/1000f, true, red);
		y -= ySize/2;
		drawStatValue(gl, (sx + ex) / 2, y, ex - sx, physTotalExecuteTime/1000f, true);
		y -= ySize/2;
		drawStatValue(gl, (sx + ex) / 2, y, ex - sx, cloneTotalExecuteTime/1000f, true);
	}

	private static final void drawStatValue(GL10 gl, float x, float y, float w, float value, boolean invert) {
		drawStatValue(gl, x, y, w, value, invert, null);
	}

	/**
	 * Draws the panel at full width w, then a fill of width w * value aligned to the panel's left
	 * edge, whose centre is x - w/2 + valueW/2. The value is not clamped, so above 1 the fill is
	 * wider than the panel.
	 */
	private static final void drawStatValue(GL10 gl, float x, float y, float w,
			float value, boolean invert, GameTexResource res) {
			GLDrawUtils.drawGameElement(gl, x, y, 0, w, ySize, 0, panel_blue_border);
			float valueW = w * value;
			// Without an explicit texture, the colour comes from v, which is flipped to 1 - v when
			// invert is set: red below 0.6, blue between 0.65 and 0.75, otherwise green. For
			// example, a time of 0.3 inverted gives v = 0.7, which is blue.
			if (res == null) {
				res = green;
				float v = value;
				if (invert)
					v = 1.0f - v;
				if (v < 0.75f && v > 0.65f)
					res = blue;
				if (v < 0.6f)
					res = red;
			}
			// A negative value, such as a draw time under 500, gives a negative width, so no fill
			// is drawn.
			if (valueW >= 0)
				GLDrawUtils.drawGameElement(gl, x - w / 2 + valueW / 2, y, 0, valueW, ySize, 0, res);
	}

	/**
	 * Per-element hook. When SHOW_REAL_SIZE is set, it looks up the SizeConfig for the texture
	 * name, draws a green border at the computed box and hands the temporary array back through
	 * SizeConfig.recycle. Exceptions, for example from a lookup that returns null, are logged and
	 * not rethrown, so the caller's drawing continues.
	 */
	public static void onDrawGameElement(GL10 gl, float x, float y, float width, float height, float rot, GameTexResource res) {
		if (GameConfig.DEBUG.SHOW_REAL_SIZE) {
			try {
				SizeConfig s = RealSizeManager.instance.get(res.name);
				float[] temp = s.getCalculatedFullCord(x, y, width, height);
				GLDrawUtils.drawTexElement(gl, temp[0], temp[1], 0, temp[2], temp[3], rot, green_border.getTexGLid(), green_border.getTextCoord());
				SizeConfig.recycle(temp);
			} catch (Exception e) {
				Log.e("", "", e);
			}
		}
	}
}
