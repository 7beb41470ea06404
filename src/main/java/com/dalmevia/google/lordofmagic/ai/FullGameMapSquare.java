/*
 * Builds the grid of squares that AIProcessor searches, in pixel coordinates over the camera view,
 * and marks each square as free or blocked by houses, buildings or solid background tiles. Squares
 * are stored row by row with rowSize columns, which the neighbour index math in AIProcessor
 * depends on.
 */
package com.dalmevia.google.lordofmagic.ai;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class FullGameMapSquare {
	public static int SQ_SIZE              = 10;

	static {
		// Evaluated once when the class loads, so Camera.viewHeight must be set by then.
		if (Camera.viewHeight > 700) {
			SQ_SIZE *= 2;
		}
	}
	public ArrayList<SimpleSquare>	sqs	= new ArrayList<SimpleSquare>();

	public int	                  rowSize;

	public FullGameMapSquare() {
		// Square x and y are centres. Example: width 800 and size 10 give centres 5 to 795, which
		// is 80 columns and matches rowSize. Rows continue while y - SQ_SIZE < viewHeight, so
		// height 480 gives centres 5 to 485, 49 rows, the last reaching past the view.
		rowSize = Camera.viewWidth / SQ_SIZE;
		for (int y = SQ_SIZE / 2; y - SQ_SIZE < Camera.viewHeight; y += SQ_SIZE) {
			for (int x = SQ_SIZE / 2; x + SQ_SIZE / 2 <= Camera.viewWidth; x += SQ_SIZE) {
				SimpleSquare sq = new SimpleSquare();
				sq.x = x;
				sq.y = y;
				setUpIfFree(sq);
				sqs.add(sq);
			}
		}
	}

	/**
	 * Resets the square to free and destroyable, then marks it with the first covering obstacle.
	 * Houses set the holder and stay destroyable, buildings set the holder and copy
	 * canBeDestroyed, and solid tiles set no holder and are never destroyable. Models use
	 * view-relative positions scaled to pixels, while tiles use their positions as they stand.
	 */
	public static void setUpIfFree(SimpleSquare sq) {
		sq.isFree = true;
		sq.canBeHolderDestroyed = true;
		ArrayList<TargetHouseModel> houses = WorldModel.getInstance().targetHouses;
		int size = houses.size();
		for (int i = 0; i < size; i++) {
			BaseModel m = houses.get(i);
			float x = m.x * Camera.viewWidth;
			float y = m.y * Camera.viewHeight;

			float w = m.width * GameConfig.msm;
			float h = m.height * GameConfig.msm;
			if (m.isActiveForPathFind && MathUtils.intersect(x, y, w, h, m.realSize, m.flipX, m.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE,
					RealSizeManager.instance.defaultSC, false, false, 1.0f)) {
				sq.holderObject = m;
				sq.isFree = false;
				return;
			}
		}

		ArrayList<BaseModel> list = WorldModel.getInstance().buildings;
		size = list.size();
		for (int i = 0; i < size; i++) {
			BaseModel m = list.get(i);
			float w = m.width * GameConfig.msm;
			float h = m.height * GameConfig.msm;
			float x = m.x * Camera.viewWidth;
			float y = m.y * Camera.viewHeight;
			
			if (m.isActiveForPathFind && MathUtils.intersect(x, y, w, h, m.realSize, m.flipX, m.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE,
					RealSizeManager.instance.defaultSC, false, false, 1.2f)) {
				sq.holderObject = m;
				sq.isFree = false;
				sq.canBeHolderDestroyed = m.canBeDestroyed;
				return;
			}
		}
		ArrayList<BackgroundTile> tiles = WorldModel.getInstance().bgModel.tiles;
		size = tiles.size();
		for (int i = 0; i < size; i++) {
			BackgroundTile tile = tiles.get(i);
			float w = tile.width;
			float h = tile.height;
			float x = tile.x;
			float y = tile.y;
			if(!tile.canWalkThrough && MathUtils.intersect(x, y, w, h, tile.realSize, tile.flipX, tile.flipY, sq.x, sq.y, SQ_SIZE, SQ_SIZE,
					RealSizeManager.instance.defaultSC, false, false, 1.2f)) {
				sq.isFree = false;
				sq.canBeHolderDestroyed = false;
				return;
			}
		}		
	}

	public int getTotalSqCount() {
		return sqs.size();
	}
}
