/*
 * Builds and draws the end-of-level summary. The constructor fixes the victory or defeat header
 * and picks a monster and tower icon from the current level's setting. It also adds the map button
 * and turns the level's kill and tower-loss counts, plus the rewards info, into strings.
 * doDrawContent lays out those rows using offsets from the frame's top and left edges, and
 * doAfterDraw then draws the header over the frame's top border. Values are captured once, so the
 * dialog shows the numbers as they were when it was built.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.res.MonsterAnimationResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class SummaryDialog extends BaseDialog {
	public boolean isWin;
	
	private ImgButton btnMap;
	
	private String killedCreeps;
	private String towersLost;
	private String expGain;
	
	private String orbsSpent = "0";
	private String orbsFound = "0";
	private String orbsReward = "0";
	private String orbsTotal = "0";
	
	private GameTexResource resHeader;
	
	private MonsterAnimationResource resMonster;
	private GameTexResource resTower;
	private GameTexResource resPaper;
	private GameTexResource resExpIcon;
	
	private GameTexResource resOR, resOF, resOS;
	
	public SummaryDialog(boolean isWin, GameProgressManager.LevelEndRewardsInfo info) {
		super(0.5f, 0.4250f, Camera.viewWidth * 0.9f / GameConfig.msm, Camera.viewHeight * 0.75f / GameConfig.msm);
		this.isWin = isWin;
		
		// Header
		if(this.isWin) {
            resHeader = GLTextures.getInstance().findTexResource(R.drawable.header_victory);
        }
        else {
            resHeader = GLTextures.getInstance().findTexResource(R.drawable.header_defeat);
        }
		
		// Each level setting needs its own branch; a level that matches none of them makes the
		// constructor throw.
		if(GameLoader.currentLevel.isHuman()) {
			// The cast requires this name to map to an animated monster resource.
			resMonster = (MonsterAnimationResource) GLTextures.getInstance().findTexResource("orc_h");
			resTower = GLTextures.getInstance().findTexResource(R.drawable.h_tower);
		}
		else if(GameLoader.currentLevel.isAsia()){
			resMonster = (MonsterAnimationResource) GLTextures.getInstance().findTexResource("scorpion_a");
			resTower = GLTextures.getInstance().findTexResource(R.drawable.a_tower_small);
		}
		else if(GameLoader.currentLevel.isVolcano() || GameLoader.currentLevel.isCh()){
			resMonster = (MonsterAnimationResource) GLTextures.getInstance().findTexResource("simple_v");
			resTower = GLTextures.getInstance().findTexResource(R.drawable.v_tower_small);
		}	
		else{
			throw new RuntimeException("Unexpected logic");
		}
		
		resPaper = GLTextures.getInstance().findTexResource(R.drawable.summary_paper);
		resExpIcon = GLTextures.getInstance().findTexResource(R.drawable.icon_btn_skill);
		
		resOR = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_bonus);
		resOF = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_gain);
		resOS = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_spent);
		
		/* Buttons */
		float ydiff = (BORDER_W * 12f) / 64f;
		float w = 170.666666666f * GameConfig.msm * 1.4f, h = 42.6666666666f * GameConfig.msm * 1.5f;
    	
		// The button is centred 15/256 of its width right of the frame's centre, and ydiff above
		// the frame's bottom edge.
		float xDiff = 15 * w / 256;
		float btnX = fx + xDiff, btnY = fy - fh / 2 + ydiff;
		btnMap = new ImgButton(btnX, btnY, w, h);
    	btnMap.text = WDUtils.getLocString(R.string.map);
    	btnMap.fontSizeMultp = 0.5f;
    	btnMap.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
		        GameLoader.finishLevel();
			}
		};
		buttons.add(btnMap);

		setFadeIn(true);
		
		// The stats are snapshotted as strings here and are not re-read while drawing.
		killedCreeps = String.valueOf(GameLoader.currentLevel.stat.monstersKilled);
		towersLost = String.valueOf(GameLoader.currentLevel.stat.towersLost);
		this.expGain = "+" + info.exp;
		
		orbsReward = String.valueOf(info.orbsReward);
		orbsSpent = String.valueOf(info.orbsSpent);
		orbsFound = String.valueOf(info.orbsFound);
		orbsTotal = String.valueOf(info.orbsTotal);
	}

	
	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		// icSize is 64 / 1.5 ≈ 42.67 msm, the icon size for the stat and orb rows; the experience
		// icon is twice that.
		float icSize = 64 * GameConfig.msm / 1.5f;
		float icExpSize = 128 * GameConfig.msm / 1.5f;
		
		float x = fx - fw / 2 + icSize, y = fy + fh / 2 - 60 * GameConfig.msm;
		// The animation type and frame are reset on every draw because they are stored on the
		// resource. As a result, the summary always shows the first MOVE_FRONT frame.
		resMonster.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
        resMonster.setFrameNumber(0);
        
		GLDrawUtils.drawGameElement(gl, x, y, 0f, icSize, icSize, 0f, resMonster);
		
		
		y = fy + fh / 2 - 93.3333333333f * GameConfig.msm;
        resTower.setFrameNumber(0);
        GLDrawUtils.drawGameElement(gl, x, y, 0f, icSize, icSize, 0f, resTower);
        
        /* Exp */
        float paperw = 480 * GameConfig.msm / 1.5f, paperh = 128 * GameConfig.msm / 1.5f;
        // The paper strip starts 0.65 experience-icon widths in from the left. The icon, drawn
        // next at 0.6 and on top, overlaps its left end.
        x = fx - fw / 2 + 0.65f * icExpSize + paperw / 2;
        y = fy + fh / 2 - 320 * GameConfig.msm;
        GLDrawUtils.drawGameElement(gl, x, y, 0f, paperw, paperh, 0f, resPaper);
        
        x = fx - fw / 2 + 0.6f * icExpSize;
        y = fy + fh / 2 - 313.3333333333f * GameConfig.msm;
        GLDrawUtils.drawGameElement(gl, x, y, 0f, icExpSize, icExpSize, 0f, resExpIcon);
        
        
        /* Text */
        GLDrawConstants.setHTextColor(gl);
		x = fx;
		y = fy + fh / 2 - 46.6666666667f * GameConfig.msm;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.summary), x, y, 0.5f, true);
        
        
		// Labels sit 1.5 icon widths in, and values sit in a column 80% of the way across the
		// frame. Each text line is icSize/3 below its icon's centre so the two line up.
		x = fx - fw / 2 + 1.5f * icSize;
		float valueX = fx - fw / 2 + fw * 0.8f;
		y = fy + fh / 2 - 63.333333333f * GameConfig.msm - icSize / 3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.monstersKilled), x, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, killedCreeps, valueX, y, 0.5f, false);
		
		y = fy + fh / 2 - 100 * GameConfig.msm - icSize / 3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.towersLost), x, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, towersLost, valueX, y, 0.5f, false);
		
		x = fx;
		y = fy + fh / 2 - 123.3333333333f * GameConfig.msm;
		float sepLineW = fw * 0.8f;
		// A centred horizontal rule, 80% of the frame width, separates the stats from the orb
		// rows.
		GLDrawUtils.drawLine(gl, x - sepLineW / 2, y, x + sepLineW / 2, y, 2);


        /* Orbs */
		x = fx - fw / 2 + icSize;
		y = fy + fh / 2 - 150 * GameConfig.msm;
		float valueOrbsX = valueX;
		float labelOrbsX = x + icSize / 2;
		
		// The colour is restored before each icon so the icon is not tinted by the text colour.
		// The text colour is then set again for the label and value.
		GLDrawConstants.restoreColor(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0f, icSize, icSize, 0f, resOS);
		GLDrawConstants.setHTextColor(gl);
		y -= icSize / 3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs_spent), labelOrbsX, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, orbsSpent, valueOrbsX, y, 0.5f, false);
		
		
		y = fy + fh / 2 - 190 * GameConfig.msm;
		GLDrawConstants.restoreColor(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0f, icSize, icSize, 0f, resOF);
		GLDrawConstants.setHTextColor(gl);
		y -= icSize / 3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs_found), labelOrbsX, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, orbsFound, valueOrbsX, y, 0.5f, false);
		
		y = fy + fh / 2 - 230 * GameConfig.msm;
		GLDrawConstants.restoreColor(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0f, icSize, icSize, 0f, resOR);
		GLDrawConstants.setHTextColor(gl);
		y -= icSize / 3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs_reward), labelOrbsX, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, orbsReward, valueOrbsX, y, 0.5f, false);
		
		// The rule above the total runs from half an icon left of the frame centre to just past
		// the value column, under the three orb values.
		x = valueOrbsX + 4.666666666f * GameConfig.msm;
		y = fy + fh / 2 - 246.666666666f * GameConfig.msm;
		GLDrawUtils.drawLine(gl, fx - icSize / 2, y, x + icSize / 2, y, 2);
		
		
		x = fx;
		y = fy + fh / 2 - 273.33333333f * GameConfig.msm;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.total), x, y, 0.5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, orbsTotal, valueOrbsX, y, 0.5f, false);

		
		/* Exp */
		x = fx - fw / 2 + 1.2f * icExpSize;
		y = fy + fh / 2 - 326.66666666f * GameConfig.msm;
		GLDrawConstants.setH2TextColor(gl);
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.Exp), x, y, 0.5f, true);
		// The gained experience is centred at 92% of the value column's x coordinate, rather than
		// left-aligned like the other values.
		FontDrawer.getInstance().drawTextCenterX(gl, this.expGain, valueOrbsX * 0.92f, y, 0.5f, true);

        GLDrawConstants.restoreColor(gl);
    }


	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		
		float ydiff = (BORDER_W * 12f) / 64f;
		float w = 512 * GameConfig.msm / 1.5f, h = 256 * GameConfig.msm / 1.5f;
		
		// The header's centre is half its height above the frame's top, less ydiff, so it overlaps
		// the border by ydiff.
		float y = fy + fh / 2 + h / 2 - ydiff;

		GLDrawUtils.drawGameElement(gl, fx, y, 0f, w, h, 0f, resHeader);		
		
		String text;
		if(isWin) {
			text = WDUtils.getLocString(R.string.victory);
		}
		else {
			text = WDUtils.getLocString(R.string.defeat);
		}
		
		// The text is near-white, and its alpha follows alphaMultipl so the title fades in with
		// the dialog.
		gl.glColor4f(1.0f, 0.99215686274f, 0.99607843137f, 1f * this.alphaMultipl);
		y = fy + fh / 2 - ydiff + 3 * h / 128;
		FontDrawer.getInstance().drawTextCenterX(gl, text, fx, y, 0.5f, true);
		GLDrawConstants.restoreColor(gl);
	}
}
