/*
 * Finds walking paths for monsters across the square grid built by FullGameMapSquare and caches
 * them per request. Requests arrive synchronously through calculatePath, as precalculatePath does
 * for every entry and house pair, or through calculatePathAsync. The async path scales
 * view-relative coordinates to pixels, answers cache hits at once and otherwise posts a pooled
 * runnable to the looper thread. The search is a greedy best-first walk over eight neighbours
 * using open, closed and reversal lists held in instance fields, so searches must not overlap.
 * freeSquare updates the grid when an object goes away and drops the whole cache; init,
 * generateLevelMap and startCalculationThread must run before requests, and
 * releaseCalculationThread tears them down.
 */
package com.dalmevia.google.lordofmagic.ai;

import android.os.Handler;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.RecycledObjFactory;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AIProcessor {
	public static final String				TAG				= "AIProcessor";
	/**
	 * Path cache keyed by hash(); a stored list is handed to every caller that hits the same key.
	 */
	public ConcurrentHashMap<Integer, List<SimpleSquare>>	mapPath	        = new ConcurrentHashMap<Integer, List<SimpleSquare>>();

	/**
	 * Null until generateLevelMap runs.
	 */
	public FullGameMapSquare					mainSq;
	public static AIProcessor				instance;

	/**
	 * Set by LooperThread once its looper is prepared; null before that and after
	 * releaseCalculationThread.
	 */
	public static Handler					calculationHandler;

	/**
	 * Created at class load but not started; startCalculationThread replaces it with a fresh,
	 * started thread.
	 */
	protected static LooperThread			calculationThread	            = new LooperThread();

	public static void init() {
		instance = new AIProcessor();
	}

	public void generateLevelMap() {
		mainSq = new FullGameMapSquare();

	}

	/**
	 * The finally block clears the instance, handler and thread even when quitting fails, so init
	 * and startCalculationThread are needed again before the next use.
	 */
	public static void releaseCalculationThread() {
		try {
			if (calculationHandler != null && calculationHandler.getLooper() != null) {
				calculationHandler.getLooper().quit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			instance = null;
			calculationHandler = null;
			calculationThread = null;
		}
	}

	public static void startCalculationThread() {
		calculationThread = new LooperThread();
		calculationThread.start();
	}

	/**
	 * Fills the cache for every entry point and target house pair; the level goal selects which
	 * list of entry points is used.
	 */
	public void precalculatePath() {
		if (GameLoader.currentLevel.isGoalWaves() || GameLoader.currentLevel.isGoalChalange()) {
			precalculatePathForList(WorldModel.getInstance().enterPoints);
		} else if (GameLoader.currentLevel.isGoalPortals()) {
			precalculatePathForList(WorldModel.getInstance().possiblePortals);
		} else {
			throw new RuntimeException("Unexpected logic");
		}
	}

	private void precalculatePathForList(ArrayList<? extends MonsterEnterPoint> points) {
		ArrayList<TargetHouseModel> houses = WorldModel.getInstance().targetHouses;

		for (MonsterEnterPoint p : points) {
			for (TargetHouseModel h : houses) {
				// Coordinates are scaled to pixels exactly as calculatePathAsync does, so these
				// keys match later async requests; each pair is cached both without and with
				// destroying obstacles.
				calculatePath(p.x * Camera.viewWidth, p.y * Camera.viewHeight, h.x * Camera.viewWidth, h.y * Camera.viewHeight, false,
						false, true);
				calculatePath(p.x * Camera.viewWidth, p.y * Camera.viewHeight, h.x * Camera.viewWidth, h.y * Camera.viewHeight, false,
						true, true);
			}
		}
	}

	/**
	 * Working lists of the search, reused by each calculatePath call.
	 */
	ArrayList<SimpleSquareHolder> openList	    = new ArrayList<SimpleSquareHolder>();
	ArrayList<SimpleSquareHolder> closedList	= new ArrayList<SimpleSquareHolder>();

	ArrayList<SimpleSquare>		  reverted	    = new ArrayList<SimpleSquare>();
	
	/**
	 * Copied once from SQ_SIZE when the processor is created.
	 */
	int sqSize = FullGameMapSquare.SQ_SIZE;

	/**
	 * Releases every square held by m, then recomputes each one with setUpIfFree because another
	 * house, building or tile may still cover it. Any cached path may have routed around m, so the
	 * whole cache is dropped.
	 */
	public void freeSquare(BaseModel m) {
		ArrayList<SimpleSquare> sqs = mainSq.sqs;
		int size = sqs.size();
		for (int i = 0; i < size; i++) {
			SimpleSquare s = sqs.get(i);
			if (s.holderObject == m) {
				s.holderObject = null;
				FullGameMapSquare.setUpIfFree(s);
				mapPath.clear();
			}
		}
	}

	/**
	 * Coordinates are truncated to whole pixels; direct and canDestroy are part of the key.
	 */
	public int hash(float sx, float sy, float tx, float ty, boolean direct, boolean canDestroy) {
		return ((((((((int) sx + 31) * 31 + (int) sy) * 31 + (int) tx) * 31 + (int) ty) * 31 + (int) ty) * 31 + (direct ? 1231 : 1237)) * 31 + (canDestroy ? 1231 : 1237));
	}

	/**
	 * Start and target come in view-relative units and are multiplied by the view size. On a cache
	 * hit with cache set, the callback runs synchronously on the calling thread; otherwise it runs
	 * later on the calculation thread, so calculationHandler must already exist.
	 */
	public void calculatePathAsync(AIPathCallback callback, float sx, float sy, float tx, float ty, boolean direct,
			boolean canDestroy, boolean cache) {
		sx *= Camera.viewWidth;
		sy *= Camera.viewHeight;
		tx *= Camera.viewWidth;
		ty *= Camera.viewHeight;
		List<SimpleSquare> result = mapPath.get(hash(sx, sy, tx, ty, direct, canDestroy));
		if (result != null && cache) {
			callback.pathCalculated(result);
		} else {
			AIPathCalculateRunnable runnable = RecycledObjFactory.getAIPathCalculateRunnable();
			runnable.callback = callback;
			runnable.sx = sx;
			runnable.sy = sy;
			runnable.tx = tx;
			runnable.ty = ty;
			runnable.direct = direct;
			runnable.cache = cache;
			runnable.canDestroy = canDestroy;
			calculationHandler.post(runnable);
		}
	}

	/**
	 * Coordinates are in pixels. Returns the squares from the first step after the start up to the
	 * target, or up to the closest reached square when the target cannot be reached. Returns null
	 * if anything throws, for example when a point lies outside every square.
	 */
	public List<SimpleSquare> calculatePath(float sx, float sy, float tx, float ty, boolean direct, boolean canDestroy,
			boolean cache) {
        List<SimpleSquare> result = null;
		try {

			// A hit is used only when cache is set; otherwise the path is recomputed.
			result = mapPath.get(hash(sx, sy, tx, ty, direct, canDestroy));
			if (result != null && cache) {
				return result;
			}
			SimpleSquare target = find(tx, ty);

			SimpleSquareHolder startSq = RecycledObjFactory.getAISquareHolder();
			startSq.sq = find(sx, sy);
			startSq.parent = null;// not used
			startSq.g = 0;

			SimpleSquareHolder best = null;
			closedList.add(startSq);
			// Each pass expands the last chosen square, moves the open square nearest to the
			// target into the closed list and continues from it. Example: if start and target
			// share a square, the target is already closed and can never be reopened, so the
			// search drains every reachable square and the fallback picks the start itself, giving
			// an empty path.
			while (best == null || best.sq != target) {
				populateAvailableSQ(openList, startSq, closedList, target, direct, canDestroy);
				best = findBest(openList, target);
				if (best == null) {
					// target unreachable: take the closed square nearest to it
					int size = closedList.size();
					int minDst = Integer.MAX_VALUE;
					for (int i = 0; i < size; i++) {
						SimpleSquareHolder h = closedList.get(i);
						int dst = getDst(h, target);
						if(minDst > dst){
							minDst = dst;
							best = h;
						}
					}
					break;
				} else {
					openList.remove(best);
					closedList.add(best);
					startSq = best;
					// Debug mode publishes the partial path and target through static fields and
					// pauses half a second per step so the search can be watched.
					if (GameConfig.DEBUG.SHOW_PATH_FINDING) {
						prepareDebugList(best);
						debugTarget = target;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			}

			// Walks parent links back to the start holder, the first closed entry compared by
			// square, so the start square is left out; the collected squares are then reversed
			// into walking order.
			result = new ArrayList<SimpleSquare>();
			SimpleSquareHolder h = best;
			while (!h.equals(closedList.get(0))) {
				reverted.add(h.sq);
				h = h.parent;
			}

			for (int i = reverted.size() - 1; i > -1; i--) {
				result.add(reverted.get(i));
			}
			// Holders go back to the pool; result holds only squares.
			RecycledObjFactory.recycleAISquareHolders(openList);
			RecycledObjFactory.recycleAISquareHolders(closedList);
			reverted.clear();
			if (cache) {
				mapPath.put(hash(sx, sy, tx, ty, direct, canDestroy), result);
			}
		} catch (Throwable e) {
			Logger.logExToFile(e);
		}
		return result;
	}

	/**
	 * Same reconstruction as calculatePath but into fresh lists, so the shared reverted list is
	 * untouched mid-search.
	 */
	private void prepareDebugList(SimpleSquareHolder best) {
		ArrayList<SimpleSquare> result = new ArrayList<SimpleSquare>();
		ArrayList<SimpleSquare> reverted = new ArrayList<SimpleSquare>();
		SimpleSquareHolder h = best;
		while (!h.equals(closedList.get(0))) {
			reverted.add(h.sq);
			h = h.parent;
		}

		for (int i = reverted.size() - 1; i > -1; i--) {
			result.add(reverted.get(i));
		}
		debugList = result;
	}

	public static ArrayList<SimpleSquare>	debugList;
	public static SimpleSquare				debugTarget;
	 /**
	  * Picks the open holder with the smallest grid distance to the target and ignores g, so the
	  * search is greedy; ties keep the earliest holder. Returns null only when the open list is
	  * empty.
	  */
	 private SimpleSquareHolder findBest(ArrayList<SimpleSquareHolder> openList, SimpleSquare target) {

			SimpleSquareHolder best = null;
			int path = Integer.MAX_VALUE;
			int size = openList.size();
			for (int i = 0; i < size; i++) {
				SimpleSquareHolder h = openList.get(i);
				int lenth = getDst(h, target);
				if (lenth < path) {
					best = h;
					path = lenth;
				}
			}
			return best;
		}

		/**
		 * Manhattan distance in squares. Example with sqSize 10: square (15, 25) and target (55,
		 * 5) give 40/10 + 20/10 = 6.
		 */
		private int getDst(SimpleSquareHolder h, SimpleSquare target) {
			return (int) (Math.abs(h.sq.x - target.x)/sqSize + Math.abs(h.sq.y - target.y)/sqSize  );
		}

		/**
		 * Squares are stored row by row, so neighbours are found by index offsets of 1 and
		 * rowSize, and the modulo checks keep sideways moves from wrapping into the adjacent row.
		 * Example with rowSize 80: from index 79, the end of the first row, moving right gives 80,
		 * and 80 % 80 == 0, so that neighbour is skipped.
		 */
		private void populateAvailableSQ(ArrayList<SimpleSquareHolder> openList, SimpleSquareHolder startSq,
				ArrayList<SimpleSquareHolder> closedList, SimpleSquare target, boolean direct, boolean canDestroy) {
			// indexOf matches by position through SimpleSquare.equals.
			int idx = mainSq.sqs.indexOf(startSq.sq);
			int rSize = mainSq.rowSize;
			int sqsSize = mainSq.sqs.size();

			// right
			int fidx = idx + 1;
			if (fidx < sqsSize && fidx > 0 && fidx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// right down
			fidx = idx + rSize + 1;
			if (fidx < sqsSize && fidx > 0 && fidx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// down
			fidx = idx + rSize;
			if (fidx < sqsSize && fidx > 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// left down
			fidx = idx + rSize - 1;
			if (fidx < sqsSize && fidx > 0 && idx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// left
			fidx = idx - 1;
			if (fidx < sqsSize && fidx >= 0 && idx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// left up
			fidx = idx - rSize - 1;
			if (fidx < sqsSize && fidx >= 0 && idx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// up
			fidx = idx - rSize;
			if (fidx < sqsSize && fidx >= 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
			// up right
			fidx = idx - rSize + 1;
			if (fidx < sqsSize && fidx > 0 && fidx % rSize != 0) {
				addToOpenList(mainSq.sqs.get(fidx), openList, startSq, closedList, target, direct, canDestroy);
			}
		}

		/**
		 * Straight and diagonal steps both add one to g.
		 */
		private void addToOpenList(SimpleSquare newSq, ArrayList<SimpleSquareHolder> openList, SimpleSquareHolder startSq,
                ArrayList<SimpleSquareHolder> closedList, SimpleSquare target, boolean direct, boolean canDestroy) {
			SimpleSquareHolder h = RecycledObjFactory.getAISquareHolder();
			h.sq = newSq;
			h.parent = startSq;
			h.g = startSq.g + 1;
			// A holder is rejected if its square is already closed. A blocked square is rejected
			// unless direct is set, the blocker is the target's own holder so a path can end at a
			// house, or canDestroy is set and the blocker can be destroyed.
			if (closedList.contains(h) || (!h.sq.isFree && !direct && h.sq.holderObject != target.holderObject && (!canDestroy || !h.sq.canBeHolderDestroyed))) {
				RecycledObjFactory.recycleAISquareHolder(h);
				return;
			}

			// An open square keeps a single holder; a shorter route only rewires its parent and g,
			// and the new holder goes back to the pool.
			int idx = openList.lastIndexOf(h);
			if (idx == -1) {
				openList.add(h);
			} else {
				SimpleSquareHolder old = openList.get(idx);
				if (h.g < old.g) {
					old.parent = h.parent;
					old.g = h.g;
				}
				RecycledObjFactory.recycleAISquareHolder(h);
			}

		}

		/**
		 * Linear scan that returns the first square containing the point and throws when none
		 * does.
		 */
		private SimpleSquare find(float x, float y) {
			ArrayList<SimpleSquare> sqs = mainSq.sqs;
			int size = sqs.size();
			for (int i = 0; i < size; i++) {
				SimpleSquare s = sqs.get(i);
				if (s.contains(x, y)) {
					return s;
				}
			}
			throw new RuntimeException(x + ":" + y);
		}

		/**
		 * Starts at a random index in the middle of the list, skipping 20% at each end: size 100
		 * gives start 20 and an index from 20 to 79. It then probes outward, one step below and
		 * one above per pass, and returns the first free square; if none is free, the square at
		 * the starting index is returned even though it is occupied.
		 */
		public SimpleSquare getFreeRandomSQ() {
			int size = mainSq.getTotalSqCount();
			int start = (int) (size * 0.2f);
			int stIndex = MathUtils.random.nextInt(size - start * 2) + start;
			for (int diff = 0; diff < size; diff++) {
				int idx = stIndex - diff;
				if (idx >= 0) {
					SimpleSquare sq = mainSq.sqs.get(idx);
					if (sq.isFree) {
						return sq;
					}					
				}
				idx = stIndex + diff;
				if (idx < size) {
					SimpleSquare sq = mainSq.sqs.get(idx);
					if (sq.isFree) {
						return sq;
					}
				}
			}
			SimpleSquare sq = mainSq.sqs.get(stIndex);
			return sq;

		}

		/**
		 * Angle in degrees: 215 to 325 is front, 45 to 135 is back, between 135 and 215 is left,
		 * and anything else is right. Example: 90 gives MOVE_BACK, and 10 or 340 gives MOVE_RIGHT.
		 */
		public static int getDirection(float angle) {
			return angle >= 215 && angle<= 325 ? Constants.ANIM_TYPE.MOVE_FRONT : angle>=45 && angle<= 135 ? Constants.ANIM_TYPE.MOVE_BACK : angle> 135 && angle < 215 ? Constants.ANIM_TYPE.MOVE_LEFT : Constants.ANIM_TYPE.MOVE_RIGHT;
		}
}
