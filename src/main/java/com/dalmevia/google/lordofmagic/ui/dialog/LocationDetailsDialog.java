/*
 * Shows the details panel for one map level and lets the player start it or leave. The constructor
 * loads the level's data through setLevel, caches the NORMAL-mode orb reward as text, and builds
 * the fight, back and two mode buttons. onShow stacks a LockedLevelDialog on top when the level is
 * still locked. doDrawContent draws the background, icon, texts and separator lines at offsets
 * from the dialog's corner scaled by GameConfig.msm. On each frame it also picks which mode button
 * is drawn automatically, based on GameProgressManager's current mode.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OrbBalanceTable;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.input.AbstractTouchController;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.MapScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.BtnType;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * 位置介绍（位置地图点跳出来的框框）
 *
 */
public class LocationDetailsDialog extends BaseDialog {
	/**
	 * Base size handed to BaseDialog along with the centre fractions 0.5 and 0.45. For example,
	 * 880/3 gives a width of about 293.3.
	 */
	private static final float DIALOG_W = 880f / 3;
	private static final float DIALOG_H = 800f / 3;

	/**
	 * Background texture behind the details text, looked up once for each dialog when its fields
	 * are initialised.
	 */
	public GameTexResource contractBg = GLTextures.getInstance()
			.findTexResource(R.drawable.contract_bg);
	public GameTexResource levelImg;

	public String nextLevelName;
	private String levelId;
	/**
	 * Set by setLevel. The fight action and every doDrawContent call read it, so it must be set
	 * before the dialog is shown.
	 */
	private BaseLevelInfo info;

	private String levelName;
	private String goalDesc;
	/**
	 * Reward for NORMAL mode only, turned into text once in the constructor. It is not recomputed
	 * when the mode changes.
	 */
	private String orbsReward;

	private ImgButton btnFight;
	private ImgButton btnBack;

	private ImgButtonMode btnModeNormal;//普通模式
	private ImgButtonMode btnModeElemental;//克制模式

	AbstractTouchController savedController;

	public GameTexResource orbsImg = GLTextures.getInstance()
			.findTexResource(R.drawable.orbs_icon_bonus);

	public LocationDetailsDialog(String level) {

		// The inherited fx, fy, fw and fh used by the layout below are read only after this call.
		super(0.5f, 0.45f, DIALOG_W, DIALOG_H);

		// Runs before anything reads info, levelImg, levelName or goalDesc.
		setLevel(level);

		this.orbsReward = LevelInfoManager.getInstance().getOrbsReward(level,
				GameLevel.GameMode.NORMAL)
				+ "";

		// Size shared by the fight and back buttons. With msm = 1 this is 170.67 × 0.8 ≈ 136.5
		// wide and 42.67 × 1.2 = 51.2 high.
		float bw = 512f / 3f * GameConfig.msm * 0.8f;
		float bh = 128f / 3f * GameConfig.msm * 1.2f;
		// Position offsets are measured from the corner (fx - fw/2, fy - fh/2) and scaled by msm,
		// so the layout follows both the dialog frame and the screen scale.
		float bx = (fx - fw / 2f + 260f / 3f * GameConfig.msm);
		float by = (fy - fh / 2f + (120f / 3f) * GameConfig.msm);
		btnFight = new ImgButton(bx, by, bw, bh);
		btnFight.text = WDUtils.getLocString(R.string.fight);
		btnFight.fontSizeMultp = 0.5f;
		btnFight.action = new TouchAction() {
			@Override
			public void onTouch() {
				// The game mode is copied to GameLoader.currentLevel only after goTo has been
				// called with this level's id.
				ScreenManager.instance.goTo(info.levelId);
				GameLoader.currentLevel.mode = GameProgressManager.getInstance().gameMode;
			}
		};

		buttons.add(btnFight);

		// Same row as the fight button, 340/3 × msm further along.
		bx = (fx - fw / 2 + 600f / 3 * GameConfig.msm);
		by = (fy - fh / 2 + (120f / 3) * GameConfig.msm);
		btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new TouchAction() {
			@Override
			public void onTouch() {
				ScreenManager.instance.releaseDialog();
			}
		};

		buttons.add(btnBack);

		// Mode buttons use fractions of the camera view rather than dialog-relative offsets, so
		// they stay at 50% of the width and 85% of the height whatever the dialog's size.
		bx = Camera.viewWidth * 0.5f;
		by = Camera.viewHeight * 0.85f;

		// The third argument is 0.8 here against 1 for the elemental button.
		btnModeNormal = new ImgButtonMode(bx, by, 0.8f);

		// Built as manual-state buttons marked as pressed, each with its own highlight texture.
		btnModeNormal.btnType = BtnType.STATE_MANUAL;
		btnModeNormal.res = GLTextures.getInstance().findTexResource(
				R.drawable.icon_btn_skill);
		btnModeNormal.text = WDUtils.getLocString(R.string.normal);
		// Only the button of the current mode shows, where both lie, and a tap on it switches the
		// mode as the map's mode button does.
		btnModeNormal.action = new TouchAction() {
			@Override
			public void onTouch() {
				((MapScreen) ScreenManager.instance.screen).btnChangeMode.action.onTouch();
			}
		};
		btnModeNormal.isPressed = true;
		btnModeNormal.setHighlight(R.drawable.mode_icon_highlight);
		buttons.add(btnModeNormal);

		bx = Camera.viewWidth * 0.5f;
		// Reuses the same bx and by as the normal button, so the two mode buttons overlap.
		btnModeElemental = new ImgButtonMode(bx, by, 1f);
		btnModeElemental.btnType = BtnType.STATE_MANUAL;
		btnModeElemental.res = GLTextures.getInstance().findTexResource(
				R.drawable.mode_elemental);
		btnModeElemental.text = WDUtils.getLocString(R.string.elemental);
		btnModeElemental.action = new TouchAction() {
			@Override
			public void onTouch() {
				((MapScreen) ScreenManager.instance.screen).btnChangeMode.action.onTouch();
			}
		};
		btnModeElemental.isPressed = true;
		btnModeElemental.setHighlight(R.drawable.mode_icon_highlight_elemental);
		buttons.add(btnModeElemental);

	}

	@Override
	public void onShow() {
		// A null back action means the unlock dialog's back button only closes all dialogs. The
		// price comes from OrbBalanceTable's entry for this level id.
		super.onShow();
		// 如果关卡被上锁，先显示解锁界面
		if (LevelInfoManager.getInstance().isLevelLocked(levelId)) {
			int price = OrbBalanceTable.instance.get(levelId).orbPrice;
			ScreenManager.instance
					.showDialogOnTop(
							new LockedLevelDialog(levelId, price, null));
		}
	}

	@Override
	public void doDrawContent(GL10 gl) {
		// The drawing order is: background, level icon, title and lines, stats rows, goal text,
		// header, and finally the mode-button choice. Text colour is switched around the orb icon
		// so the icon is drawn with the restored colour.
		super.doDrawContent(gl);

		float x;
		float y;
		float size;
		float heigth;

		x = (fx - fw / 2f + 520f / 3 * GameConfig.msm);
		y = (fy - fh / 2f + 380f / 3f * GameConfig.msm);
		size = 560f / 3 * GameConfig.msm;
		heigth = 640f / 3f * GameConfig.msm;
		GLDrawUtils.drawGameElement(gl, x, y, 0, size, heigth, 0, contractBg);

		x = (fx - fw / 2f + 200f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 420f / 3f * GameConfig.msm);
		// Square icon whose side is the texture height divided by 1.5 and scaled by msm.
		size = levelImg.getHeight() / 1.5f * GameConfig.msm;
		GLDrawUtils.drawGameElement(gl, x, y, 0, size, size, 0, levelImg);

		GLDrawConstants.setH2TextColor(gl);

		x = (fx - fw / 2f + 520f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 500f / 3f * GameConfig.msm);
		FontDrawer
				.getInstance()
				.drawTextCenterX(gl, levelName, x, y, 0.5f, true);

		x = (fx - fw / 2f + 520f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 490f / 3f * GameConfig.msm);
		size = 256f / 3f * GameConfig.msm * 1f;

		GLDrawUtils.drawLine(gl, x - size / 2f, y, x + size / 2f, y, 2f);

		x = (fx - fw / 2f + 340f / 3 * GameConfig.msm);
		y = (fy - fh / 2f + 420f / 3f * GameConfig.msm);
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.waves),
				x, y, 0.4f, false);

		x = (fx - fw / 2f + 630f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 420f / 3f * GameConfig.msm);
		// A wave count of 0 shows the localised dashes string instead of a number.
		if (info.waves != 0) {
			FontDrawer.getInstance().drawTextLeftX(gl, info.waves + "", x, y,
					0.4f, true);
		} else
			FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.dashes_),
					x, y, 0.4f, true);

		x = (fx - fw / 2f + 340 / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 370f / 3f * GameConfig.msm);
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.complexity),
				x, y, 0.4f, false);

		x = (fx - fw / 2f + 630f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 370f / 3f * GameConfig.msm);
		// The value is printed with a percent sign appended.
		FontDrawer.getInstance().drawTextLeftX(gl, info.compleaxity + "%", x, y,
				0.4f, true);

		size = 96f / 3f * GameConfig.msm;
		// The orb icon is 96/3 × msm on a side. It is shifted half its size right and down from
		// the row offset so that it sits next to the reward label.
		x = (fx - fw / 2f + 300f / 3 * GameConfig.msm) + size / 2;
		y = (fy - fh / 2f + 370f / 3f * GameConfig.msm) - size / 2f;
		GLDrawConstants.restoreColor(gl);
		GLDrawUtils.drawGameElement(gl, x, y, 0, size, size, 0, orbsImg);

		x = (fx - fw / 2f + 300f / 3f * GameConfig.msm) + size;
		y = (fy - fh / 2f + 340f / 3f * GameConfig.msm) - size / 2f;
		GLDrawConstants.setH2TextColor(gl);
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.reward), x, y,
				0.4f, false);

		x = (fx - fw / 2f + 630f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 340f / 3f * GameConfig.msm) - size / 2f;
		FontDrawer.getInstance().drawTextLeftX(gl, orbsReward, x, y, 0.4f, false);

		// 线
		x = (fx - fw / 2f + 520f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 266f / 3f * GameConfig.msm);
		size = 256f / 3f * GameConfig.msm * 1f;

		GLDrawUtils.drawLine(gl, x - size / 2f, y, x + size / 2f, y, 2f);

		// The goal text starts at 340/3 for the "en" locale and at 290/3 for every other locale.
		if (WDUtils.getGameLocale().equals("en"))
			x = (fx - fw / 2f + 340f / 3f * GameConfig.msm);
		else
			x = (fx - fw / 2f + 290f / 3f * GameConfig.msm);
		y = (fy - fh / 2f + 204f / 3f * GameConfig.msm);

		FontDrawer
				.getInstance().drawTextLeftX(gl, goalDesc, x, y, 0.4f, true);

		GLDrawConstants.setHTextColor(gl);

		x = (fx);
		y = (fy - fh / 2f + 640f / 3 * GameConfig.msm);
		FontDrawer
				.getInstance()
				.drawTextCenterX(gl, WDUtils.getLocString(R.string.contractDetails), x, y,
						0.6f, true);
		GLDrawConstants.restoreColor(gl);

		// 模式切换图标
		if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.NORMAL) {
			btnModeElemental.canBeDrawnAutomatically = false;
			btnModeNormal.canBeDrawnAutomatically = true;
		} else {
			btnModeElemental.canBeDrawnAutomatically = true;
			btnModeNormal.canBeDrawnAutomatically = false;
		}

	}

	/**
	 * Looks up the level info and the icon texture named id + "_icon". It then localises the goal
	 * and name keys from that info.
	 */
	public void setLevel(String id) {
		this.levelId = id;
		this.info = LevelInfoManager.getInstance().get(id);
		this.levelImg = GLTextures.getInstance().findTexResource(id + "_icon");
		goalDesc = WDUtils.getLocString(info.goalDesc);
		levelName = WDUtils.getLocString(info.name);
	}

}
