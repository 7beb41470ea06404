/*
 * Reads a level description from an Android raw resource, one semicolon-separated record per line,
 * and turns it into game objects. Background records become BackgroundTile entries in a list
 * returned to the caller. Decorations, target houses, monster entry points and portal positions
 * are added straight to the WorldModel singleton. A per-load cache of texture coordinate buffers,
 * keyed by tile size, lives only for the length of loadLevel and lets tiles of the same size share
 * one buffer.
 */
package com.dalmevia.google.lordofmagic.level;

import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.physics.controls.waves.MonsterEnterPoint;
import com.dalmevia.google.lordofmagic.physics.controls.waves.PossiblePortalPosition;
import com.dalmevia.google.lordofmagic.physics.model.AnimatedModel;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.physics.model.SimpleGameElement;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.realsize.RealSizeManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.utils.SerialisableFloatBufferWrapper;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class TileLevelLoader {
	private ArrayList<BackgroundTile> tiles = new ArrayList<BackgroundTile>();
	private static final String TAG = "TileLevelLoader";
	private HashMap<Holder, FloatBuffer> cache;

	/**
	 * Cache key for texture coordinate buffers: two keys are equal when both width and height
	 * match. The hash is their product, so 32x64 and 64x32 share a bucket but equals still tells
	 * them apart.
	 */
	class Holder {
		public int width;
		public int hight;

		public Holder(final int width, final int hight) {
			this.width = width;
			this.hight = hight;
		}

		@Override
		public int hashCode() {
			return width * hight;
		}

		@Override
		public boolean equals(final Object obj) {
			final Holder second = (Holder) obj;
			return (width == second.width) && (hight == second.hight);
		}
	}

	/**
	 * Seeds the cache so any 64x64 repeated tile reuses GLDrawConstants.commonBuffTex instead of
	 * building a new buffer; it must run before generateTexCoordinates, which reads the cache.
	 */
	private void prepareCache() {
		cache = new HashMap<TileLevelLoader.Holder, FloatBuffer>();
		final Holder h = new Holder(64, 64);
		cache.put(h, GLDrawConstants.commonBuffTex);
	}

	/**
	 * Lines starting with "#" are skipped. Any parse or read error stops the whole load, is
	 * logged, and the tiles read before it are still returned. An empty line also ends the load,
	 * because its split has no index 9. The cache is dropped afterwards, so tile methods may only
	 * run inside this call.
	 */
	public ArrayList<BackgroundTile> loadLevel(final int levelRes) {
		prepareCache();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					OpenGLActivity.instance.getResources().openRawResource(
							levelRes)));
			while (true) {
				final String line = reader.readLine();
				if (line == null) {
					reader.close();
					break;
				}
				if (!line.startsWith("#")) {
					processObject(line);
				}
			}
		} catch (final Exception e) {
			Log.e(TAG, "failed to load level: " + levelRes, e);
		} finally {
			IOUtils.closeQuietly(reader);
		}
		cache = null;
		return tiles;
	}

	/**
	 * Field layout: 0 x, 1 y, 2 width, 3 height, 5 texture name, 6 repeat flag, 7/8 flips, 12
	 * walk-through flag. Positions are view fractions turned into pixels, with y measured from the
	 * bottom. With a 800x480 view, "0.5;0.25" gives x 400 and y 480 - 120 = 360. A width of 96
	 * with msm 1 gives 64.
	 */
	private void readTile(final String[] elements) {
		final BackgroundTile tile = new BackgroundTile();
		tile.x = 1.0f * Float.valueOf(elements[0].trim()) * Camera.viewWidth;
		tile.y = Camera.viewHeight
				- 1.0f * Float.valueOf(elements[1].trim()) * Camera.viewHeight;
		tile.width = (int) (Integer.valueOf(elements[2].trim()) / 1.5 * GameConfig.msm);
		tile.height = (int) (Integer.valueOf(elements[3].trim()) / 1.5 * GameConfig.msm);
		tile.res = GLTextures.getInstance().findTexResource(elements[5].trim());

		final boolean repeateTexture = Boolean.valueOf(elements[6]);
		tile.flipX = Boolean.valueOf(elements[7].trim());
		tile.flipY = Boolean.valueOf(elements[8].trim());
		tile.canWalkThrough = Boolean.valueOf(elements[12].trim());
		// Only blocking tiles look up a collision size by texture name.
		if (!tile.canWalkThrough) {
			tile.realSize = RealSizeManager.instance.get(tile.res.name);
		}
		// Clamping must come before the texture coordinates, since the repeat count is worked out
		// from the final tile size.
		ensureTileValid(tile);
		if (repeateTexture) {
			generateTexCoordinates(tile);
		} else {
			tile.texCoordinates = null;
		}
		tiles.add(tile);
	}

	/**
	 * Field 9 picks the kind of object, and types matching no case are ignored. Unlike tiles,
	 * models keep their positions as raw 0..1 fractions with y flipped, and their sizes are
	 * divided by 1.5 without msm.
	 */
	private void processObject(final String line) {
		final String[] elements = line.split(";");
		switch (Integer.valueOf(elements[9])) {
		case Constants.ITEM_CONFIG.BACKGROUND:
			readTile(elements);
			break;
		case Constants.ITEM_CONFIG.SIMPLE_COMPONENT:
			final SimpleGameElement s = new SimpleGameElement(false, elements[5].trim());
			readBaseModel(elements, s);
			WorldModel.getInstance().buildings.add(s);
			break;
		case Constants.ITEM_CONFIG.TARGET_HOUSE:
			final TargetHouseModel t = new TargetHouseModel(false, elements[5].trim());
			readBaseModel(elements, t);
			WorldModel.getInstance().targetHouses.add(t);
			break;
		case Constants.ITEM_CONFIG.ENTRY_POINT:
			WorldModel.getInstance().enterPoints.add(readEntryPoint(elements));
			break;
		case Constants.ITEM_CONFIG.PORTAL_POSITION:
			WorldModel.getInstance().possiblePortals.add(readPossiblePortal(elements));
		}
	}

	private PossiblePortalPosition readPossiblePortal(final String[] elements) {
		final PossiblePortalPosition ep = new PossiblePortalPosition();
		ep.x = Float.valueOf(elements[0].trim());
		ep.y = (1.0f - Float.valueOf(elements[1].trim()));
		return ep;
	}

	private MonsterEnterPoint readEntryPoint(final String[] elements) {
		final MonsterEnterPoint ep = new MonsterEnterPoint();
		ep.x = Float.valueOf(elements[0].trim());
		ep.y = (1.0f - Float.valueOf(elements[1].trim()));
		return ep;
	}

	/**
	 * When field 10 is true, animPlayType is set to 1; otherwise it keeps the model's own default.
	 */
	private void readBaseModel(final String[] elements, final AnimatedModel model) {
		model.x = Float.valueOf(elements[0].trim());
		model.y = 1.0f - Float.valueOf(elements[1].trim());
		model.width = (int) (Integer.valueOf(elements[2].trim()) / 1.5);
		model.height = (int) (Integer.valueOf(elements[3].trim()) / 1.5);
		model.rotation = Float.valueOf(elements[4].trim());
		model.flipX = Boolean.valueOf(elements[7].trim());
		model.flipY = Boolean.valueOf(elements[8].trim());
		final boolean cicle = Boolean.valueOf(elements[10].trim());
		if (cicle) {
			model.animPlayType = 1;
		}
		model.animIndex = Byte.valueOf(elements[11].trim());
	}

	/**
	 * Caps tile size at the view size, so a tile is never larger than the screen.
	 */
	private void ensureTileValid(final BackgroundTile tile) {
		tile.height = tile.height > Camera.viewHeight ? Camera.viewHeight : tile.height;
		tile.width = tile.width > Camera.viewWidth ? Camera.viewWidth : tile.width;
	}

	/**
	 * The coordinates span 0..max on each axis, where max is how many texture widths fit in the
	 * tile. For example, a 128-wide tile with a 64-wide texture and msm 1 gives 128 / (64 / 1.5) =
	 * 3.0 repeats. The buffer is cached by tile size only.
	 */
	private void generateTexCoordinates(final BackgroundTile tile) {
		final Holder h = new Holder(tile.width, tile.height);
		FloatBuffer result = cache.get(h);
		if (result == null) {
			final float maxX = tile.width / (tile.res.getWidth() / 1.5f * GameConfig.msm);
			final float maxY = tile.height / (tile.res.getHeight() / 1.5f * GameConfig.msm);
			final float[] coord = new float[] { 0.0f, 0.0f, maxX, 0.0f, 0.0f, maxY,
					maxX, maxY };
			result = WDUtils.floatBuffer(coord);
			cache.put(h, result);
		}
		tile.texCoordinates = new SerialisableFloatBufferWrapper(result);
	}
}
