/*
 * Shows the world map. preload queues the MAP dynamic texture set, and its callback then sizes the
 * map, clamps the camera scale and centers the view on the next available level. longLoad builds
 * the menu, skills and mode buttons, registers a map input controller and computes where
 * completed-level icons go. doDraw first pulls the camera offset back so the map edges stay inside
 * the view. It then draws the map, the completed icons, the fog and the optional help arrow, and
 * switches to default GL to lay out the mode button. Map coordinates reach draw space by
 * multiplying by GameConfig.msm/1.5.
 */
package com.dalmevia.google.lordofmagic.screen;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.input.MapInputController;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.map.MapData;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.Drawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.HelpArrowAnimator;
import com.dalmevia.google.lordofmagic.ui.MapFog;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButtonMenu;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButtonSkills;
import com.dalmevia.google.lordofmagic.ui.dialog.OkCancelDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.OkDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.SkillsDialog;
import com.dalmevia.google.lordofmagic.utils.MapPolygon;
import com.dalmevia.google.lordofmagic.utils.Point;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MapScreen extends GameScreen {
	MapData mapData;
	MapInputController cntr;
	public static float maxScale = 3f;
	/**
	 * Set in preload to Camera.viewHeight/h, the scale at which the map's height exactly fills the
	 * view height.
	 */
	public static float minScale;
	GameTexResource resMap;
	GameTexResource resLvlCompl;
	GameTexResource resIconNormal;
	GameTexResource resIconElemental;
	/**
	 * Map size in unscaled draw units: texture size times msm/1.5. It is assigned only after the
	 * map textures have loaded.
	 */
	public float w;
	public float h;
	public ImgButtonMenu btnMenu;
	public ImgButtonSkills btnSkills;
	public ImgButton btnChangeMode;
	
	/**
	 * Used by the glow methods: while no drag is in progress, fadeSpeed grows by fadeA on each
	 * call and returns to 0 once the edge is reached.
	 */
	int fadeA = 2;
	int fadeSpeed = 0;
	
	private MapFog mapFog;
	
	/**
	 * Centers of completed level polygons in map coordinates. buildLevels rebuilds them for the
	 * current mode.
	 */
	private ArrayList<Point> levelCompleatedIconCoords = new ArrayList<Point>();
	
	public MapScreen() {
		super("MAP");
	}

	@Override
	public void preload(final GL10 gl) {
		super.preload(gl);
		// Standard alpha blending, so that transparent texture areas blend over the map.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Everything doDraw reads from textures (resMap, resLvlCompl, the mode icons, w and h) is
		// assigned here, after the MAP set has loaded.
		setDynamicTextureToLoad(GLTextures.DynamicTexturesSet.MAP, new AfterTexturesLoadedListener() {
			
			@Override
			public void doAfter() {
				mapData = MapData.getInstance();
				loadMap();
				w = resMap.getWidth() * GameConfig.msm/1.5f;
				h =resMap.getHeight()  * GameConfig.msm/1.5f;
				
				// Example: viewHeight 720 and h 1440 give minScale 0.5, so 0.75 is kept. With h
				// 800, minScale is 0.9 and the scale is raised to 0.9.
				minScale = Camera.viewHeight/h;
				
				resLvlCompl = GLTextures.getInstance().findTexResource(R.drawable.map_lvl_done);
				resIconNormal = GLTextures.getInstance().findTexResource(R.drawable.icon_map_normal_mode);
				resIconElemental = GLTextures.getInstance().findTexResource(R.drawable.icon_map_elemental_mode);
				
				Camera.scale = 0.75f;
				if (Camera.scale < minScale)
					Camera.scale = minScale;
				// The help arrow is created at most once while GameConfig.wasHelpArrowMap stays
				// false. The flag is set at the same moment.
				if (!GameConfig.wasHelpArrowMap) {
					helpAnimator = new HelpArrowAnimator();
					GameConfig.wasHelpArrowMap = true;
				}
				// Must run after Camera.scale is final, because centerAt converts with the current
				// scale.
				centerMapAtLevel();
			}
		});
		
		OpenGLActivity.instance.showBannerAd();
	}

	/**
	 * Picks the elemental or the full map texture from the current game mode. The mode button
	 * calls it again after a switch.
	 */
	private void loadMap() {
		if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.ELEMENTAL) {
			resMap = GLTextures.getInstance().findTexResource(R.drawable.elem_map);
		} else {
			resMap = GLTextures.getInstance().findTexResource(R.drawable.map_full);
		}
	}
	
	@Override
	public void longLoad() {
		Drawer.init();
		
		btnMenu = new ImgButtonMenu();
		btnMenu.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				ScreenManager.instance.goTo("HOME");
			}
		};
		
		btnSkills = new ImgButtonSkills();
		btnSkills.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				ScreenManager.instance.showDialog(new SkillsDialog());
			}
		};
		
		btnChangeMode = new ImgButton();
		btnChangeMode.resClicked = null;
		btnChangeMode.action = new ImgButton.TouchAction() {
			
			@Override
			public void onTouch() {
				if (!GameProgressManager.getInstance().isElementalModeEnabled()) {
					OkDialog d = new OkDialog(WDUtils.getLocString(R.string.elemental_not_available), 
						null);
					ScreenManager.instance.showDialogOnTop(d);
				} else {
					// changeMode runs first so that buildLevels and loadMap read the new mode.
					GameProgressManager.getInstance().changeMode();
					buildLevels();
					loadMap();
				}
			}
		};
				
		buttons.add(btnMenu);
		buttons.add(btnSkills);
		buttons.add(btnChangeMode);
		cntr = new MapInputController();
		InputController.instance.controllers.add(cntr);
		
		buildLevels();
		
		super.longLoad();
		
		// The rating prompt appears once, after hero level 7. The flag is set before the dialog
		// shows, so cancelling does not bring it back.
		if (GameProgressManager.getInstance().getHeroLevel() > 6 && !GameConfig.wasRatedOnMarket) {
			GameConfig.wasRatedOnMarket = true;
			OkCancelDialog d = new OkCancelDialog(WDUtils.getLocString(R.string.rate_for_orbs),
			new ImgButton.TouchAction() {
				
				@Override
				public void onTouch() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String uri = "https://play.google.com/store/apps/details?id="+Constants.PACKAGE_NAME;
	            	intent.setData(Uri.parse(uri));
	            	OpenGLActivity.instance.startActivity(intent);
				}
			});
			ScreenManager.instance.showDialogOnTop(d);
		}
	}

	/**
	 * Creates a fresh MapFog on every call. Any exception, such as a level id with no polygon, is
	 * logged to file, and icons added before the failure stay in the list.
	 */
	private void buildLevels() {
		mapFog = new MapFog();
		
		try {
			ArrayList<String> list;
			
			if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.NORMAL) {
				list = LevelInfoManager.getInstance().compleatedLevels;
			} else {
				list = LevelInfoManager.getInstance().compleatedLevelsElemental;
			}
			
			levelCompleatedIconCoords.clear();
		
			if (list != null && list.size() > 0) {
				for (String lid : list) {
					levelCompleatedIconCoords.add(MapData.getInstance().getLevelPoly(lid).getCenterPoint());
				}
			} 
			
		} catch (Exception e) {
			Logger.logExToFile(e, "failed at MapScreen longload compleated levels");
		}
	}
	
	/**
	 * Centers on the level's polygon center when both the level and the polygon exist. A
	 * NullPointerException is only logged.
	 */
	private void centerMapAtLevel() {
		try {
			BaseLevelInfo info = LevelInfoManager.getInstance().getAvailableLevel();
			if (info != null) {
				MapPolygon p = MapData.getInstance().getLevelPoly(info.levelId);
				if (p != null) {
					Point pc = p.getCenterPoint();
					centerAt(pc.x, pc.y);
				}
			}
		} catch (NullPointerException e) {
			Log.e("Logger", "MapScreen.centerMapAtLevel null pointer", e);
		}
	}
	
	/**
	 * Example: msm 1.5, scale 0.5 and point (1000,400) give screen (500,200). In an 800x480 view
	 * that is xoff 100 and yoff -40, so the camera changes by (-100, 40) after Camera.restoreXY.
	 */
	public static void centerAt(float x, float y) {
		Point screenCoords = convertMapToScreen(x, y);
		float xoff = screenCoords.x - Camera.viewWidth / 2;
		float yoff = screenCoords.y - Camera.viewHeight / 2;
		
		Camera.restoreXY();
		Camera.change(-xoff, -yoff);
	}
	
	/**
	 * Inverse of convertScreenToMap. With msm 3 and scale 1 the factor is 2, so map 100 becomes
	 * 200 and converts back to 100.
	 */
	public static Point convertMapToScreen(float x, float y) {
		Point p = new Point();
		p.x = x * GameConfig.msm/1.5f * Camera.scale;
		p.y = y * GameConfig.msm/1.5f * Camera.scale;
		return p;
	}
	
	public static Point convertScreenToMap(float x, float y) {
		Point p = new Point();
		p.x = x * 1.5f/GameConfig.msm / Camera.scale;
		p.y = y * 1.5f/GameConfig.msm / Camera.scale;
		return p;
	}
	
	HelpArrowAnimator helpAnimator;
	@Override
	public void doDraw(GL10 gl) {
		HelpManager.getInstance().checkOrShowMapDialog();
		// Each diff is positive when a gap opens between that map edge and the view edge. Example:
		// viewHeight 480, h*scale 1000 and yOffset -900 give diffUpY 140 and diffDownY -660, so
		// yOffset becomes -760 and diffUpY becomes 0.
		float diffUpY = Camera.viewHeight / 2 + -Camera.yOffset - h * Camera.scale;
		float diffDownY = Camera.viewHeight / 2 - -Camera.yOffset;
		float diffRightX = Camera.viewWidth / 2 + -Camera.xOffset - w * Camera.scale;
		float diffLeftX = Camera.viewWidth / 2 - -Camera.xOffset;
		
		// keep the map inside the view vertically
		if (diffUpY > 0 && diffDownY <= 0) { 
			Camera.yOffset += diffUpY;
			// Reloading the identity and camera transform makes the corrected offset apply to this
			// frame's drawing.
			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		} else if (diffDownY > 0 && diffUpY <= 0) {
			Camera.yOffset -= diffDownY;
			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		} 
		
		// keep the map inside the view horizontally
		if (diffRightX > 0 && diffLeftX <= 0) {
			Camera.xOffset += diffRightX;
			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		} else if (diffLeftX > 0 && diffRightX <= 0) {
			Camera.xOffset -= diffLeftX;
			gl.glLoadIdentity();
			Camera.setUpGL(gl);
		}
		
		// Centered at (w/2, h/2), so the map covers 0..w by 0..h in map draw space.
		GLDrawUtils.drawTexElement(gl, w/2, h/2, 0, w, h, 0, resMap.getTexGLid(), 
			GLDrawConstants.commonBuffTex);
		
		drawLevelCompleatedIcons(gl);
		
		mapFog.draw(gl);
		
		if (helpAnimator != null) {
			// The arrow points at level "h_1", placed in map space like the completed icons (the
			// camera applies the scale). The arrow is shifted by half its scaled size on each axis.
			Point p = MapData.getInstance().getLevelPoly("h_1").getCenterPoint();
			Point p2 = new Point();
			p2.x = p.x * GameConfig.msm/1.5f;
			p2.y = p.y * GameConfig.msm/1.5f;
			helpAnimator.x = p2.x + helpAnimator.res.getWidth() * GameConfig.msm/1.5f/2f;
			helpAnimator.y = p2.y + helpAnimator.res.getHeight() * GameConfig.msm/1.5f/2f;
			helpAnimator.next();
			helpAnimator.draw(gl);
		}
		
		// From here on, coordinates are view pixels, not map space.
		GLDrawConstants.restoreColor(gl);
		Camera.setUpDefaultGL(gl);
		
		// A square of 128*msm/1.5 centered half its width in from the (viewWidth, viewHeight)
		// corner. When ads show, it moves back by the ad view height.
		btnChangeMode.w = btnChangeMode.h = 128 * GameConfig.msm/1.5f;
		btnChangeMode.x = Camera.viewWidth - btnChangeMode.w/2;
		btnChangeMode.y = Camera.viewHeight - btnChangeMode.w/2;
		if (GameConfig.showAds) {
			btnChangeMode.y -= OpenGLActivity.instance.getAdViewHeigh();
		}
		// The icon is chosen on every draw, so a mode switch shows on the next draw.
		if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.NORMAL) {
			btnChangeMode.res = resIconNormal;
		} else  {
			btnChangeMode.res = resIconElemental;
		}
	}
	
	/**
	 * Icon size comes from the texture. Each stored map point is scaled by msm/1.5, like the map
	 * itself.
	 */
	private void drawLevelCompleatedIcons(GL10 gl) {	
		int size = levelCompleatedIconCoords.size();
		float iw = resLvlCompl.getWidth() * GameConfig.msm/1.5f;
		float ih = resLvlCompl.getHeight() * GameConfig.msm/1.5f;
		for (int i = 0; i < size; i++) {
			Point p = levelCompleatedIconCoords.get(i);
			GLDrawUtils.drawGameElement(gl, p.x*GameConfig.msm/1.5f, p.y*GameConfig.msm/1.5f, 0, iw, ih, 0, 
				resLvlCompl);
		}
	}
	
	/**
	 * Draws an overscroll strip diff/4 wide at the left map edge. When no drag is active, xOffset
	 * moves by a growing fadeSpeed (2, then 4, then 6 with fadeA 2) until the edge test passes,
	 * then snaps and resets.
	 */
	private void drawLeftGlow(GL10 gl, float diff) {
		float we = diff / 4f;
		float xe = - (- we/2);
		GLDrawUtils.drawMapOverscroll(gl, xe, h/2, h, we, 90);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.xOffset -= fadeSpeed;
			if (Camera.viewWidth / 2 - -Camera.xOffset <= 0) {
				Camera.xOffset = -Camera.viewWidth / 2;
				fadeSpeed = 0;
			}
		}
	}
	
	/**
	 * Mirror of drawLeftGlow for the right edge: the strip sits at w and the offset moves the
	 * other way.
	 */
	private void drawRightGlow(GL10 gl, float diff) {
		float we = diff / 4f;
		float xe = w - we/2; 
		GLDrawUtils.drawMapOverscroll(gl, xe, h/2, h, we, -90);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.xOffset += fadeSpeed;
			if (Camera.viewWidth / 2 + -Camera.xOffset - w <= 0) {
				Camera.xOffset = Camera.viewWidth / 2 - w;
				fadeSpeed = 0;
			}
		}
	}

	/**
	 * Vertical counterpart of drawLeftGlow along the bottom edge.
	 */
	private void drawDownGlow(GL10 gl, float diff) {
		float he = diff / 4f;
		float ye = - (- he/2);
		GLDrawUtils.drawMapOverscroll(gl, w/2, ye, w, he, 180);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.yOffset -= fadeSpeed;
			if (Camera.viewHeight / 2 - -Camera.yOffset <= 0) {
				Camera.yOffset = -Camera.viewHeight / 2;
				fadeSpeed = 0;
			}
		}
	}
	
	/**
	 * Top-edge counterpart. Unlike the horizontal ones, its edge test uses h*Camera.scale.
	 */
	private void drawUpGlow(GL10 gl, float diff) { 
		float he = diff / 4f;
		float ye = h - he/2; 
		GLDrawUtils.drawMapOverscroll(gl, w/2, ye, w, he, 0);
		if (!cntr.isInDrag) {
			fadeSpeed += fadeA;
			Camera.yOffset += fadeSpeed;
			if (Camera.viewHeight / 2 + -Camera.yOffset - h*Camera.scale <= 0) {
				Camera.yOffset = Camera.viewHeight / 2 - h*Camera.scale;
				fadeSpeed = 0;
			}
		}
	} 
	
	/**
	 * Camera and GL state are reset and the MAP textures freed only when gl is non-null. The
	 * banner is hidden in either case.
	 */
	@Override
	public void release(GL10 gl) {
		super.release(gl);
		
		Camera.restore();
		if (gl != null) {
			gl.glDisable(GL10.GL_COLOR_MATERIAL);
			gl.glDisable(GL10.GL_LIGHTING);
			Camera.setUpDefaultGL(gl);
			GLTextures.getInstance().releaseDynamicRes(gl, GLTextures.DynamicTexturesSet.MAP);
		}
		
		OpenGLActivity.instance.hideBannerAd();
	}
	
}
