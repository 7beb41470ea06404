/*
 * Draws the experience bar and the orb counter as two stacked panels at the top centre of the
 * view, plus a blinking button that opens the shop. Positions are fixed at construction from the
 * camera size and GameConfig.msm. The level text and the fill's texture coordinates are cached
 * from GameProgressManager and change only in refresh. The fill width is read on every draw, so
 * refresh should follow any change to level or experience to keep the two in step.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.screen.ShopScreen;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class StatsDisplay {
	private float w = 341.3333333f * GameConfig.msm;
	private float h = 42.6666666f * GameConfig.msm;

	private float x = Camera.viewWidth / 2;
	/**
	 * The panel's top edge sits on viewHeight. orbsY places the orbs panel 0.9 h lower, so it
	 * overlaps the experience panel by a tenth of its height.
	 */
	private float y = Camera.viewHeight - h / 2;
	private float orbsY = y - h * 0.9f;

	private GameTexResource resExpPanel = GLTextures.getInstance().findTexResource(R.drawable.exp_panel);
	private GameTexResource resExpPanelFill = GLTextures.getInstance().findTexResource(R.drawable.exp_panel_progress);
	private GameTexResource resOrbsPanel = GLTextures.getInstance().findTexResource(R.drawable.orbs_panel);
	private GameTexResource resOrbsButton = GLTextures.getInstance().findTexResource(R.drawable.orbs_plus_button);
	private GameTexResource resOrbsButtonPress = GLTextures.getInstance().findTexResource(R.drawable.orbs_plus_button_press);
	private GameProgressManager gpm = GameProgressManager.getInstance();
	
	private FloatBuffer txCoord = GLDrawConstants.generateTexCoord(gpm.getNextLevelPercent(), 1f, 1f, 1f);
	private String sLevelNum = " " + gpm.getHeroLevel();
	private String sLevel = WDUtils.getLocString(R.string.level);
	private String sOrbsNum;
	private String sOrbs = WDUtils.getLocString(R.string.orbs);
	
	public ImgButton plusBtn = new ImgButton();

	public StatsDisplay() {
		plusBtn.res = resOrbsButton;
		plusBtn.resClicked = resOrbsButtonPress;
		
		// The offset is measured from the panel's left edge. With w = 341.33 msm, a button 85.33
		// wide centred at 266.67 spans 224 to 309, which is inside the panel.
		plusBtn.x = x - w / 2 + 266.666666f * GameConfig.msm;
		plusBtn.y = orbsY;
		plusBtn.w = 85.3333333f * GameConfig.msm;
		plusBtn.h = h;
		
		plusBtn.blink = true;
		
		plusBtn.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				// The current screen's name is read before goTo replaces the screen. The new
				// screen is then cast to ShopScreen so it can return there, which relies on "SHOP"
				// resolving to a ShopScreen.
				String returnScreen = ScreenManager.instance.screen.name;
				ScreenManager.instance.goTo("SHOP");
				((ShopScreen) ScreenManager.instance.screen).returnScreen = returnScreen;
			}
		};
	}

	public void draw(GL10 gl) {
		GLDrawUtils.drawGameElement(gl, x, y, 0f, w, h, 0f, resExpPanel);
		
		float wExpFill = w * gpm.getNextLevelPercent();
		// Centring at the left edge plus half the fill keeps the bar anchored at the left. At 25%
		// progress the fill is 85.33 msm wide and centred 42.67 msm in.
		GLDrawUtils.drawTexElement(gl, (x - w / 2) + wExpFill / 2, y, 0f, wExpFill, h, 0f, 
				resExpPanelFill.getTexGLid(), txCoord);

		// Labels start a third of the way across, and each number is placed right after its
		// measured label width.
		float tw = FontDrawer.getInstance().calculateTextWidth(sLevel, 0.5f, true);
		FontDrawer.getInstance().drawTextLeftX(gl, sLevel, (x - w / 2) + w / 3, y - h / 4, 0.5f, true);
		FontDrawer.getInstance().drawTextLeftX(gl, sLevelNum, (x - w / 2) + w / 3 + tw, y - h / 4, 0.5f, true);
		
		GLDrawUtils.drawGameElement(gl, x, orbsY, 0f, w, h, 0f, resOrbsPanel);
		tw = FontDrawer.getInstance().calculateTextWidth(sOrbs, 0.5f, true);
		FontDrawer.getInstance().drawTextLeftX(gl, sOrbs, (x - w / 2) + w / 3, orbsY - h / 4, 0.5f, true);
		FontDrawer.getInstance().drawTextLeftX(gl, " " + gpm.getOrbsCount(), (x - w / 2) + w / 3 + tw, orbsY - h / 4, 0.5f, true);
	}

	/**
	 * The level number and the bar's texture coordinates are cached and only change here. draw
	 * reads the orb count directly.
	 */
	public void refresh() {
		sLevelNum = " " + gpm.getHeroLevel();
		txCoord = GLDrawConstants.generateTexCoord(gpm.getNextLevelPercent(), 1f, 1f, 1f);
		sOrbsNum =  " " + gpm.getOrbsCount();
	}
}
