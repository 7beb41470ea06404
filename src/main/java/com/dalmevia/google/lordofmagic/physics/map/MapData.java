package com.dalmevia.google.lordofmagic.physics.map;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.utils.MapPolygon;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Singleton of the world map's level areas, read from raw world_map_config: one polygon a line in
 * MapPolygon.restoreFromString format (name;x:y;x:y..., ring closed by repeating the first point,
 * map texture pixels with the origin at the bottom left). Lines starting with # are skipped.
 */
public class MapData {

	private static MapData instance;
	private HashMap<String, MapPolygon> polygons = new HashMap<String, MapPolygon>();

	private MapData() {
		DataInputStream dis = new DataInputStream(WDUtils.getContext().getResources().openRawResource(R.raw.world_map_config));
		try {
			String s;
			while ((s = dis.readLine()) != null) {
				if (!s.startsWith("#")) {
					MapPolygon polygon = MapPolygon.restoreFromString(s);
					polygons.put(polygon.name, polygon);
				}
			}
		} catch (IOException e) {
			Logger.logExToFile(e);
		}
	}

	public static MapData getInstance() {
		if (instance == null) instance = new MapData();
		return instance;
	}

	/** null when the level has no area on the map */
	public MapPolygon getLevelPoly(String levelId) {
		return polygons.get(levelId);
	}

	/** Id of the level whose area holds the map point, or null. */
	public String getLevelName(float x, float y) {
		for (MapPolygon polygon : polygons.values()) {
			if (polygon.contains(x, y)) return polygon.name;
		}
		return null;
	}
}
