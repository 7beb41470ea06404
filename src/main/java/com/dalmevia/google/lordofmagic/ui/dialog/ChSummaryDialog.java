/*
 * Victory summary for challenge levels: lists monsters killed, orbs spent and orbs found, shows
 * the wave number inside a header, and shows the player's rank from OpenFeintDataManager, with a
 * looping animation while that data loads. The level id chooses the school name, the gray rank
 * icon and four rank textures, and any other id throws. A single button releases the dialog and
 * finishes the level. The constructor reads GameLoader.currentLevel, so a level must be loaded
 * before this dialog is built.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.Rank;
import com.dalmevia.google.lordofmagic.RankType;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.res.MonsterAnimationResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import javax.microedition.khronos.opengles.GL10;

public class ChSummaryDialog extends BaseDialog {

	private GameTexResource resHeader = GLTextures.getInstance().findTexResource(R.drawable.header_victory);
	private MonsterAnimationResource resMonster = (MonsterAnimationResource)GLTextures.getInstance().findTexResource("simple_v");
	private GameTexResource resOrbsFound = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_gain);
	private GameTexResource resOS = GLTextures.getInstance().findTexResource(R.drawable.orbs_icon_spent);
	private ImgButton btnMap;
	
	private String killedCreeps;

	private GameTexResource resRangGray;

	private String schoolName;

	private GameTexResource resOF;

	private GameTexResource resOfLoading;

	private AnimEffect ofAnim;

	private GameTexResource resR1;

	private GameTexResource resR2;

	private GameTexResource resR3;

	private GameTexResource resR4;
	
	public ChSummaryDialog() {
		// w and h are divided by msm because BaseDialog multiplies them back, giving fw = 0.9 and
		// fh = 0.75 of the view.
		super(0.5f, 0.425f, Camera.viewWidth*.90f/GameConfig.msm, Camera.viewHeight*.75f/GameConfig.msm);
		float ydiff = BORDER_W * 12 / 64;
		// Button is 512/3*1.4, about 239 units wide before msm; xDiff shifts it 15/256 of that
		// right of centre, and btnY puts its centre ydiff above the bottom edge.
		final float w = 512f/3f * GameConfig.msm*1.4f;
		final float xDiff = 15f*w/256f;
		final float h = 128f/3f * GameConfig.msm*1.5f;
		final float btnX = fx + xDiff;
		final float btnY = fy - fh/2f + ydiff;
		btnMap = new ImgButton(btnX,
				btnY, w, h);
		btnMap.text = WDUtils.getLocString(R.string.challenges);
		btnMap.fontSizeMultp = .5f;
		btnMap.action = new ImgButton.TouchAction() {
			@Override
			public void onTouch() {
				// The dialog is released before the level is finished.
				ScreenManager.instance.releaseDialog();
				GameLoader.finishLevel();
			}
		};
		buttons.add(btnMap);
		setFadeIn(true);
		
		// Kill count is captured once here, while orb counts are read on every frame.
		killedCreeps = String.valueOf(GameLoader.currentLevel.stat.monstersKilled);
		String levelId = GameLoader.currentLevel.info.levelId;
		// Both numbered variants share a school, e.g. "ch_i_2" gives the ice gray icon; only seven
		// ids are accepted and any other throws.
		if ( levelId.equals("ch_f_1") || levelId.equals("ch_f_2") ) {
			resRangGray = GLTextures.getInstance().findTexResource(R.drawable.rang_fire_gray);
			schoolName = WDUtils.getLocString(R.string.fire);
		} else if ( levelId.equals("ch_i_1") || levelId.equals("ch_i_2") ) {
			resRangGray = GLTextures.getInstance().findTexResource(R.drawable.rang_i_gray);
			schoolName = WDUtils.getLocString(R.string.ice);
		} else if ( levelId.equals("ch_d_1") || levelId.equals("ch_d_2") ) {
			resRangGray = GLTextures.getInstance().findTexResource(R.drawable.rang_death_gray);
			schoolName = WDUtils.getLocString(R.string.death);
		} else if ( levelId.equals("ch_u") ) {
			resRangGray = GLTextures.getInstance().findTexResource(R.drawable.rang_u_gray);
			schoolName = WDUtils.getLocString(R.string.all);
		} else {
			throw new RuntimeException();
		}
		resOF = GLTextures.getInstance().findTexResource(R.drawable.icon_openfeint);
		resOfLoading = GLTextures.getInstance().findTexResource(R.drawable.icon_of_loading);
		
		// FINISH_NEVER keeps the loading animation running for as long as drawOFLoading is called.
		ofAnim = new AnimEffect();
		ofAnim.func = AnimEffect.FUNC.FINISH_NEVER;
		ofAnim.res = resOfLoading;
		
		String rang_id;
		// Second mapping over the same ids; it must stay in step with the first, e.g. "ch_d_1"
		// yields textures "rang_d_1" to "rang_d_4".
		if ( levelId.equals("ch_f_1") || levelId.equals("ch_f_2") ) {
			rang_id = "f";
		} else if ( levelId.equals("ch_i_1") || levelId.equals("ch_i_2") ) {
			rang_id = "i";
		} else if ( levelId.equals("ch_d_1") || levelId.equals("ch_d_2") ) {
			rang_id = "d";
		} else if ( levelId.equals("ch_u") ) {
			rang_id = "u";
		} else {
			throw new RuntimeException();
		}
		resR1 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_1");
		resR2 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_2");
		resR3 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_3");
		resR4 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_4");
	}
	
	@Override
	public void doDrawContent(GL10 gl) {
		super.doDrawContent(gl);
		
		GLDrawConstants.setHTextColor(gl);
		float x = fx;
		float y = fy + fh/2 - 140f/3f * GameConfig.msm;
		FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.summary), x, y, .5f, true);
		GLDrawConstants.restoreColor(gl);
		float icSize = 56f * GameConfig.msm / 1.5f;
		float yDiff = icSize;
		x = fx - fw/2 + icSize;
		y = fy + fh/2 - 60f * GameConfig.msm;
		// Fixes the monster sprite to frame 0 of MOVE_FRONT so it shows as a still icon.
		resMonster.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resMonster.setFrameNumber(0);
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resMonster);
		GLDrawConstants.setHTextColor(gl);
		x = fx - fw/2 + icSize*1.5f;
		float x2 = fx - fw/2 + fw*.8f;
		y = fy + fh/2 - 190f/3f * GameConfig.msm - icSize/3;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.monstersKilled), x, y, .5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, killedCreeps, x2, y, .5f, false);
		GLDrawConstants.restoreColor(gl);
		
		x = fx - fw/2 + icSize;
		y = fy + fh/2 - 170f/3f * GameConfig.msm -yDiff;
		resMonster.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resMonster.setFrameNumber(0);
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resOS);
		GLDrawConstants.setHTextColor(gl);
		x = fx - fw/2 + icSize*1.5f;
		y = fy + fh/2 - 60f * GameConfig.msm - icSize/3 - yDiff;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs_spent), x, y, .5f, false);
		// Read live from level stats each frame and prefixed with a minus sign; found orbs below
		// get a plus sign.
		FontDrawer.getInstance().drawTextLeftX(gl, "-"+GameLoader.currentLevel.stat.orbsSpent, x2, y, .5f, false);
		GLDrawConstants.restoreColor(gl);
		
		x = fx - fw/2 + icSize;
		y = fy + fh/2 - 170f/3f * GameConfig.msm - 2f*yDiff;
		resMonster.setAnimType(Constants.ANIM_TYPE.MOVE_FRONT);
		resMonster.setFrameNumber(0);
		GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resOrbsFound);
		GLDrawConstants.setHTextColor(gl);
		x = fx - fw/2 + icSize*1.5f;
		y = fy + fh/2 - 60f * GameConfig.msm - icSize/3 - 2f*yDiff;
		FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs_found), x, y, .5f, false);
		FontDrawer.getInstance().drawTextLeftX(gl, "+"+GameLoader.currentLevel.stat.orbsFound, x2, y, .5f, false);
		GLDrawConstants.restoreColor(gl);

		// Loading takes priority over failure; the rank is drawn only when neither flag is set.
		if (OpenFeintDataManager.instance.isLoading) {
			drawOFLoading(gl);
		} else if (OpenFeintDataManager.instance.failedToLoadData) {
			drawOFError(gl);
		} else {
			drawRank(gl);
		}
	}

	/**
	 * Draws nothing, so a load failure or a missing rank leaves the rank area blank.
	 */
	private void drawOFError(GL10 gl) {
	}

	private void drawOFLoading(GL10 gl) {
		// AnimEffect takes its position as view fractions, hence the division, but its size in
		// pixels: 256*msm/1.5/2.
		ofAnim.x = fx/Camera.viewWidth;
		ofAnim.y = (fy - fh*.20f) / Camera.viewHeight;
		ofAnim.w = 256*GameConfig.msm/1.5f/2f;
		ofAnim.h = 256*GameConfig.msm/1.5f/2f;
		// Called once per draw, so the animation advances with the frame rate.
		ofAnim.next();
		ofAnim.process(gl);
	}
	
	/**
	 * RNO shows the gray icon with a hint below it; R1 to R4 show their icon raised by yFix; any
	 * other type draws no icon.
	 */
	private void drawRank(GL10 gl) {
		Rank rank = OpenFeintDataManager.instance.getRank(GameLoader.currentLevel.info.levelId);
		if (rank == null) {
			drawOFError(gl);
		} else {
			float x = fx;
			float y = fy - fh*0.15f;
			float yFix = fh*0.1f;
			float icSize = 192f * GameConfig.msm/1.5f;
			if (rank.rankType == RankType.RNO) {
				GLDrawUtils.drawGameElement(gl, x, y, 0, icSize, icSize, 0, resRangGray);
				y -= icSize * .4f;
				FontDrawer.getInstance().drawMultipleLinesCenterX(gl, WDUtils.getLocString(R.string.get_higher_score), fx, y, fw*.8f, .5f, false);
			} else if (rank.rankType == RankType.R1) {
				GLDrawUtils.drawGameElement(gl, x, y+yFix, 0, icSize, icSize, 0, resR1);
			} else if (rank.rankType == RankType.R2) {
				GLDrawUtils.drawGameElement(gl, x, y+yFix, 0, icSize, icSize, 0, resR2);
			} else if (rank.rankType == RankType.R3) {
				GLDrawUtils.drawGameElement(gl, x, y+yFix, 0, icSize, icSize, 0, resR3);
			} else if (rank.rankType == RankType.R4) {
				GLDrawUtils.drawGameElement(gl, x, y+yFix, 0, icSize, icSize, 0, resR4);
			}
			// Converts the multiplier to a whole percentage, e.g. 1.25 gives 25; 1 or less gives 0
			// or below and skips the bonus text.
			int dmgMultipl = (int)((rank.rankType.dmgMultipl-1f)*100f);
			if (dmgMultipl > 0) {
				String s = WDUtils.getLocString(rank.rankType.rDescr);
				y -= icSize * .4f;
				FontDrawer.getInstance().drawTextCenterX(gl, s, fx, y, .5f, false);
				y -= icSize * .15f;
				s = WDUtils.getLocString(R.string.your_dmg_incr);
				// String.format fills the school name first and the integer percent second, so the
				// localized pattern must take them in that order.
				s = String.format(s, schoolName, dmgMultipl);
				FontDrawer.getInstance().drawMultipleLinesCenterX(gl, s, fx, y, fw*.8f, .35f, false);
			}
		}
	}
	
	@Override
	public void doAfterDraw(GL10 gl) {
		super.doAfterDraw(gl);
		
		float ydiff = BORDER_W * 12 / 64;
		// Header is 1024/2/1.5, about 341 units wide and 171 high before msm.
		float w = 1024f/2f * GameConfig.msm/1.5f;
		float h = 512f/2f * GameConfig.msm/1.5f;
		float x = fx;
		float y = fy + fh/2 + h/2 - ydiff;
		GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, resHeader);
		GLDrawConstants.restoreColor(gl);
		
		// Near-white colour scaled by alphaMultipl so the wave number fades in with the dialog.
		gl.glColor4f(1,0.99215686F,0.99607843F,alphaMultipl*1f);
		y = fy + fh/2 - ydiff + h*3f/128f;
		// Wave number is drawn inside the header, just above the dialog's top edge.
		FontDrawer.getInstance().drawTextCenterX(gl, String.valueOf(GameLoader.currentLevel.stat.waveNum), fx, y, .5f, true);
		GLDrawConstants.restoreColor(gl);
		
	}
	
}
