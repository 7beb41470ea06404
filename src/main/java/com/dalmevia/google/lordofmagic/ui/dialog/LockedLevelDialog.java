/*
 * Asks the player to spend orbs to unlock a level. The unlock button calls
 * GameProgressManager.unlockLevel. On success it closes this dialog; on failure it stacks a
 * NotEnoughOrbsDialog whose back button closes all dialogs. The back button closes every dialog
 * and then runs the optional backAction. Drawing shows the stats display, an orb icon with the
 * price message, and a lock icon drawn after the frame.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton.TouchAction;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * 关卡解锁对话框
 *
 */
public class LockedLevelDialog extends BaseDialog {

	private static final float DIALOG_W = 880f / 3;
	private static final float DIALOG_H = 600f / 3;

	/**
	 * Its plusBtn is added to buttons so that it receives touches, and the display itself is drawn
	 * in doDrawContent.
	 */
	private StatsDisplay statsDisplay = new StatsDisplay();
	private GameTexResource resLock = GLTextures.getInstance().findTexResource(R.drawable.map_lvl_lock);
	private GameTexResource resOrb = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_bonus);

	private String text;

	public LockedLevelDialog(final String levelId, int price, final TouchAction backAction) {

		super(0.5f, 0.5f, DIALOG_W, DIALOG_H);

		// The localised text is a format string that receives the price as an int argument.
		this.text = String.format(WDUtils.getLocString(R.string.you_have_to_unlock), price);

		float bw = 512f / 3f * GameConfig.msm * 0.8f;
		float bh = 128f / 3f * GameConfig.msm * 1.2f;
		float bx = (fx - fw / 2f + 260f / 3f * GameConfig.msm);
		float by = (fy - fh / 2f + (120f / 3) * GameConfig.msm);
		ImgButton btnUnlock = new ImgButton(bx, by, bw, bh);
		btnUnlock.text = WDUtils.getLocString(R.string.unlock);
		btnUnlock.fontSizeMultp = 0.5f;
		btnUnlock.action = new TouchAction() {
			@Override
			public void onTouch() {
				// A false return is treated as the player not having enough orbs.
				if (GameProgressManager.getInstance().unlockLevel(levelId)) {
					ScreenManager.instance.releaseDialog();
				} else {
					// 表示余额不足，先显示获取更多Orbs对话框
					ScreenManager.instance.showDialogOnTop(new NotEnoughOrbsDialog(new TouchAction() {
						@Override
						public void onTouch() {
							ScreenManager.instance.releaseAllDialogs();
						}
					}));
				}
			}
		};

		buttons.add(btnUnlock);

		bx = (fx - fw / 2 + 600f / 3 * GameConfig.msm);
		by = (fy - fh / 2 + (120f / 3) * GameConfig.msm);
		ImgButton btnBack = new ImgButton(bx, by, bw, bh);
		btnBack.flipX = true;
		btnBack.text = WDUtils.getLocString(R.string.back);
		btnBack.fontSizeMultp = 0.5f;
		btnBack.action = new TouchAction() {
			@Override
			public void onTouch() {
				// Closes all dialogs first, including the details dialog underneath when it opened
				// this one. Only then does it run backAction, which may be null.
				ScreenManager.instance.releaseAllDialogs();
				if (backAction != null) {
					backAction.onTouch();
				}
			}
		};

		buttons.add(btnBack);

		buttons.add(statsDisplay.plusBtn);
	}

	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		statsDisplay.draw(gl);
		// The icon sits one fifth of the width from the left edge and 30/3 × msm above the centre.
		// The text starts half an icon to the right and wraps at 70% of the width.
		float x = fx - fw / 2f + fw / 5f;
		float icSize = 184f / 3f * GameConfig.msm;
		float y = fy + 30f / 3f * GameConfig.msm;
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resOrb);

		// 文字
		FontDrawer.getInstance().drawMultipleLinesLeftX(gl, text, x + icSize / 2f, y + 0.05f * icSize, fw * 0.7f, 0.5f,
				false);
	}

	@Override
	public void doAfterDraw(GL10 gl) {
		// Drawn after the frame, centred on fx and lowered by 0.2 of its size from the top edge,
		// so it overlaps that edge.
		super.doAfterDraw(gl);
		float icSize = 256f / 3f * GameConfig.msm;
		float y = fy + fh / 2f - 0.2f * icSize;
		GLDrawUtils.drawGameElement(gl, fx, y, 0, icSize, icSize, 0, resLock);
	}
}
