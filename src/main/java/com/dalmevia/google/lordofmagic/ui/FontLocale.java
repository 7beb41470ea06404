/*
 * Holds one locale's regular and bold glyph tables, parsed from raw text resources, and the two
 * font textures that match them. load fills the tables, refreshResources fetches the textures, and
 * find copies one glyph entry and its texture into a caller's holder. The codes "ru", "de", "fr"
 * and "it" select their own resources; any other code, "en" included, gets the default ones.
 */
package com.dalmevia.google.lordofmagic.ui;

import android.content.Context;

import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.util.HashMap;

public class FontLocale {
	
	/**
	 * Null until refreshResources runs; find copies them into holders regardless.
	 */
	public GameTexResource font;
	public GameTexResource fontBold;
	
	/**
	 * Keyed by the integer in each line's first column, which FontDrawer looks up as a code point.
	 */
	public HashMap<Integer, FontData> 
		map = new HashMap<Integer, FontData>(),
		mapBold = new HashMap<Integer, FontData>();
	
	public String locale;

	public FontLocale(String locale) {
		this.locale = locale;
	}
	
	/**
	 * Calling it again re-parses the files and replaces entries that have the same id.
	 */
	public void load() {
		readFontFromFile(locale, map);
		readBoldFontFromFile(locale, mapBold);
	}
	
	/**
	 * On a miss, holder.data is null but holder.font is still set.
	 */
	public void find(int id, boolean bold, CharDrawableHolder holder){
		holder.data = null;
		if (!bold) {
			holder.data = map.get(id);
			holder.font = font;
		} else {
			holder.data = mapBold.get(id);
			holder.font = fontBold;
		}
	}
	
	public void refreshResources() {
		font = getFont(false, locale);
		fontBold = getFont(true, locale);
	}

	/**
	 * Reads lines until end of stream. Any parse or read exception stops the loop and is logged,
	 * and entries parsed before it stay in the map.
	 */
	private static void readFontFromFile(String locale, HashMap<Integer,FontData> map) {
		Context c = WDUtils.getContext();
		String comment = "#";
		DataInputStream is;
		if (locale.equals("ru"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_desc_rus));
		else 
		if (locale.equals("de"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_de));
		else
		if (locale.equals("fr"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_fr));
		else
		if (locale.equals("it"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_it));
		else
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_desc));
	
		try {
			do {
				String line = is.readLine();
				if (line == null)
					break;
				// Only lines starting with "#" are skipped; a blank line reaches parceLine, fails
				// there and ends the read.
				if (!line.startsWith(comment)) {
					parceLine(line, map);
				}
			} while (true);
			is.close();
		} catch (Exception e) {
			Logger.logExToFile(e, "can not load font!");
		}
	}
	
	/**
	 * Same reading loop as readFontFromFile, but with the bold resource for each locale.
	 */
	private static void readBoldFontFromFile(String locale, HashMap<Integer,FontData> map) {
		Context c = WDUtils.getContext();
		String comment = "#";
		DataInputStream is;
		if (locale.equals("ru"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_bold_desc_rus));
		else 
		if (locale.equals("de")) {
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_de_bold));
		}
		else 
		if (locale.equals("fr"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_fr_bold));
		else
		if (locale.equals("it"))
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_it_bold));
		else
			is = new DataInputStream(c.getResources().openRawResource(R.raw.font_bold_desc));
	
		try {
			do {
				String line = is.readLine();
				if (line == null)
					break;
				if (!line.startsWith(comment)) {
					parceLine(line, map);
				}
			} while (true);
			is.close();
		} catch (Exception e) {
			Logger.logExToFile(e, "can not load font!");
		}
	}
	
	/**
	 * Uses the same locale-to-resource choice as the readers, for textures in GLTextures.
	 */
	public static GameTexResource getFont(boolean bold, String locale) {
		if (!bold){
			return (locale.equals("ru"))?
							GLTextures.getInstance().findTexResource(R.drawable.font_rus):
								(locale.equals("de"))?
									GLTextures.getInstance().findTexResource(R.drawable.font_de):
									(locale.equals("fr"))?
										GLTextures.getInstance().findTexResource(R.drawable.font_fr):
										(locale.equals("it"))?
											GLTextures.getInstance().findTexResource(R.drawable.font_it):
											GLTextures.getInstance().findTexResource(R.drawable.font);
		}else
			return (locale.equals("ru"))?
								GLTextures.getInstance().findTexResource(R.drawable.font_bold_rus):
									(locale.equals("de"))?
										GLTextures.getInstance().findTexResource(R.drawable.font_de_bold):
										(locale.equals("fr"))?
											GLTextures.getInstance().findTexResource(R.drawable.font_fr_bold):
											(locale.equals("it"))?
												GLTextures.getInstance().findTexResource(R.drawable.font_it_bold):
												GLTextures.getInstance().findTexResource(R.drawable.font_bold);
	}
	
	/**
	 * Expects at least eight single-space-separated integers: id, x, y, w, h, xoff, yoff, xadv;
	 * extra columns are ignored. For example, "65 0 0 30 40 1 5 32" stores a 30x40 rectangle at
	 * (0,0) with offsets 1 and 5 and advance 32 under id 65. Values outside short range, or
	 * doubled spaces, throw.
	 */
	private static void parceLine(String line, HashMap<Integer,FontData> map) throws Exception {
		String[] data = line.split(" ");
		FontData fontData = new FontData();
		fontData.x = Short.parseShort(data[1]);
		fontData.y = Short.parseShort(data[2]);
		fontData.w = Short.parseShort(data[3]);
		fontData.h = Short.parseShort(data[4]);
		
		fontData.xoff = Short.parseShort(data[5]);
		fontData.yoff = Short.parseShort(data[6]);
		fontData.xadv = Short.parseShort(data[7]);
		int id = Integer.parseInt(data[0]);
		map.put(id, fontData);
	}
}
