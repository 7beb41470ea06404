/*
 * Loads named SizeConfig entries from a raw resource into a map at init and hands them out by
 * name, with one shared default for unknown names.
 */
package com.dalmevia.google.lordofmagic.physics.realsize;

import android.util.Log;

import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class RealSizeManager {
	
	private static final String TAG = "RealSizeManager"; 
	public static RealSizeManager instance;
		
	public HashMap<String,SizeConfig> map;
	
	public SizeConfig defaultSC = new SizeConfig();
	
	/**
	 * Needs OpenGLActivity.instance for its resources, and replaces any earlier instance.
	 */
	public static void init() {
		instance = new RealSizeManager();
		instance.loadFromRes();
	}
	
	private void loadFromRes() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader((new InputStreamReader(OpenGLActivity.instance.getResources().openRawResource(R.raw.size_config))));
			map = new HashMap<String, SizeConfig>();
			// Each line not starting with '#' has the form name<>config, where config is the text
			// SizeConfig.restore parses.
			for (String line =reader.readLine();line!=null;line =reader.readLine()) {
				if (!line.startsWith("#")) {
					String[] s = line.split("<>");
					map.put(s[0], SizeConfig.restore(s[1]));
				}
			}
			reader.close();
		} catch (Exception e) {
			// Any error ends loading, and the entries already read stay in the map.
			Log.e(TAG, "can not load realSizes",e);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Every unknown name gets the same defaultSC object, so changing it changes every fallback.
	 */
	public SizeConfig get(String name) {
		SizeConfig c = map.get(name);
		if (c==null)
			c = defaultSC;
		return c;
	}	
	
}
