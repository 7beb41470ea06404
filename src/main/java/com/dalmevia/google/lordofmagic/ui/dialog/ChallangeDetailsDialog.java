/*
 * Shows a details panel for one challenge level: its title, the player's own score, a level
 * picture and a ranked leaderboard, with Fight and Back buttons. The constructor resolves the
 * textures and localized strings once from the level id and a leaderboard index, so drawing only
 * reads fields. Each frame, doDrawContent draws the fixed header and then picks one of three lower
 * sections from the shared OpenFeintDataManager state: a failure notice, a loading animation or
 * the score list.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.AnimEffect;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.openfeint.api.resource.Score;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ChallangeDetailsDialog extends BaseDialog {
		private static final float DIALOG_W = 880.0f/3;
		private static final float DIALOG_H = 1500.0f/3;
		private String levelId;
		
		public GameTexResource contractBg;
		public GameTexResource levelImg;
		public GameTexResource resR1;
		public GameTexResource resR2;
		public GameTexResource resR3;
		public GameTexResource resR4;
		private GameTexResource resOF;
		private GameTexResource resOfLoading;
		private AnimEffect ofAnim;
		private String lname;
		private String score;
		
		/**
		 * Inner margin for the header and the leaderboard's left edge, scaled by GameConfig.msm
		 * like the other sizes.
		 */
		float padd = 40.0f*GameConfig.msm/3;

		public ChallangeDetailsDialog(String levelId, int ldbIdx) {
			super(0.5f, 0.5f, DIALOG_W, DIALOG_H);
			this.levelId = levelId;
			contractBg = GLTextures.getInstance().findTexResource(R.drawable.contract_bg);
			//calculate the resource indicator
			String rang_id;
			// Paired level ids share one rank letter, which selects the description icon and the
			// four rank textures; any other id throws, so only these seven ids are accepted.
			if(levelId.equals("ch_f_1")||levelId.equals("ch_f_2")){
				rang_id = "f";
			}else if(levelId.equals("ch_i_1")||levelId.equals("ch_i_2")){
				rang_id = "i";
			}else if(levelId.equals("ch_d_1")||levelId.equals("ch_d_2")){
				rang_id = "d";
			}else if(levelId.equals("ch_u")){
				rang_id = "u";
			}else{
				throw new RuntimeException();
			}
			
			levelImg = GLTextures.getInstance().findTexResource("icon_ch_"+rang_id+"_descr");
			
			resR1 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_1");
			resR2 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_2");
			resR3 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_3");
			resR4 = GLTextures.getInstance().findTexResource("rang_"+rang_id+"_4");
			
			resOF = GLTextures.getInstance().findTexResource(R.drawable.icon_openfeint);
			resOfLoading = GLTextures.getInstance().findTexResource(R.drawable.icon_of_loading);
			
			// Loading animation kept across frames; drawLoading repositions and advances it each
			// time it is drawn.
			ofAnim = new AnimEffect();
			ofAnim.func = AnimEffect.FUNC.FINISH_NEVER;
			ofAnim.res = resOfLoading;
			
			//texts
			BaseLevelInfo info = LevelInfoManager.getInstance().get(levelId);
			lname = WDUtils.getLocString(info.name);
			// The score text is fixed when the dialog is built, so it does not change while the
			// dialog stays open.
			score = WDUtils.getLocString(R.string.your_score) + OpenFeintDataManager.instance.getMineScore(ldbIdx);
			
			//buttons
			float bw = 170.66666666666666666666666666667f*GameConfig.msm*0.8f; 
			float bh = 42.666666666666666666666666666667f*GameConfig.msm*1.2f;
			// Both buttons share a baseline near the frame's bottom edge and differ only in their
			// x offset from the frame's left edge.
			float bx = fx - fw/2+86.666666666666666666666666666667f*GameConfig.msm;
			float by = fy - fh/2+40.0f*GameConfig.msm;
			
			ImgButton btnFight = new ImgButton(bx, by, bw, bh);
			btnFight.text = WDUtils.getLocString(R.string.fight);
			btnFight.fontSizeMultp = 0.5f;
			btnFight.action = new ImgButton.TouchAction() {
				@Override
				public void onTouch() {
					// Fight passes the level id straight to the screen manager.
					ScreenManager.instance.goTo(levelId);
				}
			};
			buttons.add(btnFight);
			
			bx = fx - fw/2+200.0f*GameConfig.msm;
			ImgButton btnBack = new ImgButton(bx, by, bw, bh);
			btnBack.flipX = true;
			btnBack.text = WDUtils.getLocString(R.string.back);
			btnBack.fontSizeMultp = 0.5f;
			btnBack.action = new ImgButton.TouchAction() {
				@Override
				public void onTouch() {
					ScreenManager.instance.releaseDialog();
				}
			};
			buttons.add(btnBack);
		}
		
		@Override
		public void doDrawContent(GL10 gl) {
			super.doDrawContent(gl);
			
			
			
			// The header block sits in the top-right corner, inset by padd from the right edge and
			// padd/2 from the top.
			float h = 120.0f*GameConfig.msm;
			float w = 200.0f*GameConfig.msm;
			float y = fy+fh/2-padd/2-h/2;
			float x = fx+fw/2-padd-w/2;

			//draw background			
			GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, contractBg);
			
			//draw name
			float ty = y+h/8;
			// Text is shifted right by a twenty-fifth of the header width; the divider spans a
			// third of the width on each side of that point.
			float txDiff = w/25;
			GLDrawConstants.setH2TextColor(gl);
			FontDrawer.getInstance().drawTextCenterX(gl, lname, x+txDiff, ty, 0.5f, true);
			ty -= h/20;
			
			GLDrawUtils.drawLine(gl, x+txDiff-w/3, ty, x+txDiff+w/3, ty, 2);
			
			//draw scores
			ty -= h/4;
			FontDrawer.getInstance().drawTextCenterX(gl, score, x+txDiff, ty, 0.5f, false);
			GLDrawConstants.restoreColor(gl);
			
			
			//draw descr
			h = 120.0f*GameConfig.msm;
			// The level picture is a square of the header's height, flush with the frame's left
			// edge and at the header's y.
			w = h;
			x = fx-fw/2+w/2;
			
			GLDrawUtils.drawGameElement(gl, x, y, 0, w, h, 0, levelImg);
			
			// Failure takes precedence over loading, and the leaderboard is drawn only when
			// neither flag is set.
			if(OpenFeintDataManager.instance.failedToLoadData){
				//draw "failed to connect to openfeint"
				drawFailedToLoadData(gl);
			}else if(OpenFeintDataManager.instance.isLoading){
				//draw loading
				drawLoading(gl);
			}else{
				//draw leaderboard
				drawScores(gl);
			}
			
		}
		
		private void drawScores(GL10 gl){
			List<Score> scores = OpenFeintDataManager.instance.get(levelId).highScores;
			float y = fy+fh/2-400.0f/3*GameConfig.msm;
			float yDiff = 80.0f*GameConfig.msm/3;
			
			float rangIcSize = 112.0f*GameConfig.msm/3;
			
			GameTexResource resR;
			int i=0;
			for(Score s : scores) {
				// Rank icon by position: the first entry gets resR4, the second and third get
				// resR3, and the rest get resR2.
				if(i<1){
					resR = resR4;
				}else if(i<3){
					resR = resR3;
				}else{
					resR = resR2;
				}
				
				float x = fx-fw/2 + padd + 0.8f*rangIcSize;
				GLDrawUtils.drawGameElement(gl, x, y, 0, rangIcSize, rangIcSize, 0, resR);
				
				// Other players' rows switch to the H text color; the player's own row keeps the
				// color restored at the end of the previous row.
				if(!OpenFeintDataManager.instance.isMineScore(s)){
					GLDrawConstants.setHTextColor(gl);
				}
				
				x+=0.65f*rangIcSize;
				// Lowers the text slightly against the icon; y is not restored, so this offset
				// also carries into the following rows.
				y -= 0.1f*rangIcSize;
				
				FontDrawer.getInstance().drawTextCenterX(gl, (i+1)+".", x, y, 0.4f, false);
				
				x+=40.0f*GameConfig.msm/3;
				FontDrawer.getInstance().drawTextLeftX(gl, getSmallName(s.user.name), x, y, 0.4f, false);
				
				x+=160.0f*GameConfig.msm;
				FontDrawer.getInstance().drawTextCenterX(gl, s.score+"", x, y, 0.4f, false);
				
				GLDrawConstants.restoreColor(gl);
				
				//step down
				y-=yDiff;
				i++;
				// Extra half-steps after the first and fifth rows group the leader and the top
				// five: row 2 sits 1.5 steps below row 1 and row 6 sits 6 steps below it, besides
				// the small text offset.
				if(i==1||i==5){
					y-=yDiff/2;
				}
			}
			
		}
		
		private void drawLoading(GL10 gl){
			float w = 256.0f*GameConfig.msm/3;
			float h = w;
			// Position is given as fractions of the view size while width and height stay in
			// pixels, centering the animation on the dialog.
			ofAnim.x = fx/Camera.viewWidth;
			ofAnim.y = this.fy/Camera.viewHeight;
			ofAnim.w = w;
			ofAnim.h = h;
			// Advancing before processing moves the animation one step per drawn frame.
			ofAnim.next();
			ofAnim.process(gl);
		}
		
		public void drawFailedToLoadData(GL10 gl) {
			float y = fy;
			float w = 256.0f*GameConfig.msm/3;
			float h = w;
			GLDrawUtils.drawGameElement(gl, fx, y, 0, w, h, 0, resOF);
			
			// The message sits 0.6 of the icon's height below the icon's center and is drawn in
			// red.
			y -= 0.6f*h;
			gl.glColor4f(1.0f, 0, 0, 1.0f);
			FontDrawer.getInstance().drawTextCenterX(gl, WDUtils.getLocString(R.string.of_failed_to_load), fx, y, 0.5f, true);
			GLDrawConstants.restoreColor(gl);
		}
		
		private String getSmallName(String original){
			// Names of 15 or more characters become their first 13 plus ". "; a 14-character name
			// is kept whole, and null passes through.
			if(original!=null&&original.length()>=15){
				return original.substring(0, 13)+". ";
			}
			return original;
		}

	}
