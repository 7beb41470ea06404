/*
 * Draws text with OpenGL ES 1.0 from per-locale bitmap fonts, using a singleton that owns one
 * FontLocale per loaded locale code. For each code point, get looks in the current locale first
 * and then in any other loaded locale, and drawChar renders the glyph as a textured unit quad
 * through GLDrawUtils. load must run before anything is drawn: its first call parses five locales,
 * and every call rebinds their textures. Width measurement, alignment and word wrapping all use
 * the same scaled-advance arithmetic, so measured widths match what drawTextLeftX draws. One
 * holder, one texCoord array and one FloatBuffer are reused for every glyph, so two threads
 * drawing at once would overwrite each other's data.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class FontDrawer {

	/**
	 * Forces a line break in the multi-line draw methods, but only when it forms a whole
	 * space-separated word; glued to other text, it is measured and drawn as ordinary characters.
	 */
	public static final String NEXT_LINE = "{next_line}";
	
	private static FontDrawer instance;
	
	/*=======================================================================================================*/
	
	private HashMap<String, FontLocale> locales = new HashMap<String, FontLocale>();
	/**
	 * Tried first by get; a code with no entry in locales is allowed, and get then searches every
	 * loaded locale.
	 */
	private String currentLocale;

	/**
	 * Scratch result for every lookup made inside this class; get overwrites and returns it, so a
	 * returned holder is only valid until the next lookup.
	 */
	private CharDrawableHolder holder = new CharDrawableHolder();
	
	/**
	 * Later calls only switch currentLocale and refresh textures; the glyph tables are parsed
	 * once.
	 */
	public void load(String locale) {
		currentLocale = locale;
		if (locales.isEmpty()){
			FontLocale fl = new FontLocale("en");
			fl.load();
			locales.put("en", fl);
			
			
			FontLocale de = new FontLocale("de");
			de.load();
			locales.put("de", de);
			
			FontLocale fr = new FontLocale("fr");
			fr.load();
			locales.put("fr", fr);
			
			FontLocale it = new FontLocale("it");
			it.load();
			locales.put("it", it);
			
			FontLocale ru = new FontLocale("ru");
			ru.load();
			locales.put("ru", ru);
		}
		// FontLocale.find hands out texture fields that are set only by refreshResources, so
		// without this step holder.font would stay null.
		refreshResources();
	}
	
	/**
	 * Holds the eight texture coordinates of one glyph quad; drawChar refills it for each glyph.
	 */
	FloatBuffer buff = WDUtils.floatBuffer(32); // 2 * 4 * 4;
	float texCoord[] = new float[8];
	
	/**
	 * Greedy word wrap, left aligned at x, with each line drawn 64 glyph units lower than the
	 * last, scaled like glyph metrics. Example with msm and fontSizeMultp at 1, glyphs 10 wide,
	 * linew 50 and text "abc defgh": "abc" fits (30); "abc defgh" needs about 90.7, and "defgh"
	 * alone is 50, which is not over linew. So "abc " is drawn, the next line starts with "defgh",
	 * and the tail draw prints it.
	 */
	public void drawMultipleLinesLeftX(GL10 gl, String textForDraw, float x, float y, float linew, float fontSizeMultp, boolean boldFont){
		String delims = " ";
		String[] words = textForDraw.split(delims);
		int len = words.length;
		String bufStr = "";
		boolean wordAdd=true;
		for(int i=0;i<len;i++){
			
			// A separating space goes before every word except the first one and the one right
			// after a forced break or a split word.
			if (!wordAdd){
				bufStr+=" ";
			}
			wordAdd=false;

			// A line is flushed on the break token, or when the word plus the separating space
			// just appended would overflow linew.
			if (words[i].equals(NEXT_LINE) || (calculateTextWidth(bufStr+words[i], fontSizeMultp, boldFont)>linew)){
				if (!words[i].equals(NEXT_LINE)){
					// A word wider than a whole line would overflow even on a new line, so it is
					// split here.
					if (calculateTextWidth(words[i], fontSizeMultp, boldFont)>linew){
						// The count of characters of bufStr plus the word that fit, minus bufStr's
						// length, gives how many of the word's characters go on this line.
						int actualTextLen=getMaxTextLenth(bufStr+words[i], fontSizeMultp, boldFont, linew);
						actualTextLen-=bufStr.length();
						String toDraw=bufStr+words[i].substring(0, actualTextLen);
						drawTextLeftX(gl, toDraw, x, y, fontSizeMultp, boldFont);
						y -= 64.0f*fontSizeMultp*GameConfig.msm/1.5f;
						words[i] = words[i].substring(actualTextLen);
						// Stepping i back reprocesses the same slot, now holding the unplaced
						// remainder; wordAdd keeps a space from being put in front of it.
						i--;
						bufStr = "";
						wordAdd=true;
						continue;
					}
				}
				// The flushed line may end with the separating space that was appended before the
				// overflow test.
				drawTextLeftX(gl, bufStr, x, y, fontSizeMultp, boldFont);
				y -= 64.0f*fontSizeMultp*GameConfig.msm/1.5f;
				// The break token itself is never drawn; an overflowing word instead becomes the
				// start of the next line.
				if (words[i].equals(NEXT_LINE)){
					bufStr = "";
					wordAdd=true;
				}else
					bufStr = words[i];
			}else{
				bufStr+=words[i];
			}
		}
		// The last partial line is drawn unless it is empty or holds only spaces.
		if (!bufStr.trim().equals("")){
			drawTextLeftX(gl, bufStr, x, y, fontSizeMultp, boldFont);
		}
	}
	
	/**
	 * Same wrapping as drawMultipleLinesLeftX, but each line is centred on xc using its measured
	 * width.
	 */
	public void drawMultipleLinesCenterX(GL10 gl, String textForDraw, float xc, float y, float linew, float fontSizeMultp, boolean boldFont){
		String delims = " ";
		String[] words = textForDraw.split(delims);
		int len = words.length;
		String bufStr = "";
		boolean wordAdd=true;
		for(int i=0;i<len;i++){
			if (!wordAdd){
				bufStr+=" ";
			}
			wordAdd=false;
			
			if (words[i].equals(NEXT_LINE) || (calculateTextWidth(bufStr+words[i], fontSizeMultp, boldFont)>linew)){
				
				if (!words[i].equals(NEXT_LINE)){
					if (calculateTextWidth(words[i], fontSizeMultp, boldFont)>linew){
						int actualTextLen=getMaxTextLenth(bufStr+words[i], fontSizeMultp, boldFont, linew);
						actualTextLen-=bufStr.length();
						String toDraw=bufStr+words[i].substring(0, actualTextLen);
						drawTextCenterX(gl, toDraw, xc, y, fontSizeMultp, boldFont);
						y -= 64.0f*fontSizeMultp*GameConfig.msm/1.5f;
						words[i] = words[i].substring(actualTextLen);
						i--;
						bufStr = "";
						wordAdd=true;
						continue;
					}
				}
				drawTextCenterX(gl, bufStr, xc, y, fontSizeMultp, boldFont);
				y -= 64.0f*fontSizeMultp*GameConfig.msm/1.5f;
				if (words[i].equals(NEXT_LINE)){
					bufStr = "";
					wordAdd=true;
				}else
					bufStr = words[i];
			}else{
				bufStr+=words[i];
			}
		}
		if (!bufStr.trim().equals("")){
			drawTextCenterX(gl, bufStr, xc, y, fontSizeMultp, boldFont);
		}
	}
	
	public void drawTextLeftX(GL10 gl, String text, float xStart, float yMin, float fontSizeMultp, boolean bold) {
		int len = text.length();
		
		// The unit-square vertex pointer is set once for the whole string, and
		// GLDrawUtils.setVertexPointer stays false until the loop ends.
		GLDrawConstants.set1VertexPointer(gl);
		GLDrawUtils.setVertexPointer=false;
		
		for (int i =0; i<len;++i) {
				int ci = text.codePointAt(i);
				// A space advances the pen by a fixed scaled amount without a glyph lookup.
				if (ci == 32)
					xStart += 10.666667f*GameConfig.msm*fontSizeMultp;
				else{
					CharDrawableHolder h = get(ci, bold, holder);
					// A code point with no glyph in any locale is skipped and does not move the
					// pen.
					if (h != null) {
						float x1 = xStart + (h.data.xoff/1.5f)*GameConfig.msm*fontSizeMultp;
						// Places the glyph bottom above yMin using a different constant for bold
						// and regular text. For example, a regular glyph with yoff 10 and h 40
						// gives (73-10-40)/1.5, about 15.3 units before msm and fontSizeMultp
						// scaling.
						float y1 = yMin + (((bold?69:73)-h.data.yoff-h.data.h)/1.5f)*GameConfig.msm*fontSizeMultp;
						drawChar(gl, x1, y1, h.data, fontSizeMultp, h.font);
						// The pen moves by the glyph's advance, not by its bitmap width.
						xStart += (h.data.xadv/1.5f)*GameConfig.msm*fontSizeMultp;
					}
				}
			}
		GLDrawUtils.setVertexPointer=true;
	}
	
	/**
	 * xc is the right edge: the text is shifted left by its full measured width.
	 */
	public void drawTextRightX(GL10 gl, String text, float xc, float yMin, float fontSizeMultp, boolean bold) {
		float sWidth = calculateTextWidth(text, fontSizeMultp, bold);
		drawTextLeftX(gl, text, xc - sWidth, yMin, fontSizeMultp, bold);
	}
	
	/**
	 * Sums the same scaled advances that drawTextLeftX adds to the pen, so the result matches the
	 * drawn extent along the pen path.
	 */
	public float calculateTextWidth(String text, float fontSizeMultp, boolean bold){
		float sWidth = 0.0f;
		int len = text.length();
		for (int i =0 ; i<len;++i) {
			int ci = text.codePointAt(i);
			if (ci == 32)
				sWidth += 10.666667f*GameConfig.msm*fontSizeMultp;
			else
			{
				CharDrawableHolder h = get(ci, bold, holder);
				if (h != null) {
					sWidth += (h.data.xadv/1.5f)*GameConfig.msm*fontSizeMultp;
				}
			}	
		}
		return sWidth;
	}
	
	/**
	 * Returns the index of the first non-space character whose advance exceeds lineW, that is the
	 * count of characters that fit, or the full length if the text fits. Characters with no glyph
	 * are never checked against lineW.
	 */
	private int getMaxTextLenth(String text, float fontSizeMultp, boolean bold, float lineW){
		float sWidth = 0.0f;
		int len = text.length();
		for (int i =0 ; i<len;++i) {
			int ci = text.codePointAt(i);
			if (ci == 32)
				sWidth += 10.666667f*GameConfig.msm*fontSizeMultp;
			else
			{
				CharDrawableHolder h = get(ci, bold, holder);
				if (h != null) {
					sWidth += (h.data.xadv/1.5f)*GameConfig.msm*fontSizeMultp;
				}else
					continue;
			}
			// Spaces never end the fitting part. Example with widths of 10 and lineW 25: "abc"
			// reaches 30 at index 2, so 2 is returned.
			if (sWidth>lineW && ci != 32){
				len=i;
				break;
			}
		}
		return len;
	}
	
	public void drawTextCenterX(GL10 gl, String text, float xc, float yMin, float fontSizeMultp, boolean bold) {
		float sWidth = calculateTextWidth(text, fontSizeMultp, bold);
		drawTextLeftX(gl, text, xc - sWidth / 2, yMin, fontSizeMultp, bold);
	}
	
	private void drawChar(GL10 gl, float x, float y, FontData d, float fontSizeMultp, GameTexResource font) {
		
		// Converts the glyph's pixel rectangle in the atlas to 0..1 texture space. The first two
		// corners take row y+h and the last two row y, matching vertexBuffer1's corner order
		// (0,0),(1,0),(0,1),(1,1).
		texCoord[0] = d.x / font.getWidth();
		texCoord[1] = (d.y + d.h) / font.getHeight();
		texCoord[2] = (d.x + d.w) / font.getWidth();
		texCoord[3] = (d.y + d.h) / font.getHeight();
		texCoord[4] = d.x / font.getWidth();
		texCoord[5] = d.y / font.getHeight();
		texCoord[6] = (d.x + d.w) / font.getWidth();
		texCoord[7] = d.y / font.getHeight();
		
		// Rewinding before put makes writing start at index 0, and rewinding after it makes
		// reading start at the first coordinate.
		buff.position(0);
		buff.put(texCoord);
		buff.position(0);
		
		// The quad's size is the glyph's pixel size, scaled like the advances.
		GLDrawUtils.drawTexElement(gl, x, y, 0, (d.w/1.5f)*GameConfig.msm*fontSizeMultp, (d.h/1.5f)*GameConfig.msm*fontSizeMultp, 0, 
				font.getTexGLid(), buff);
	}
	
	public CharDrawableHolder get(int id, boolean bold, CharDrawableHolder holder){
		FontLocale l = locales.get(currentLocale);
		// Cleared first so that data left from an earlier lookup cannot pass for a hit when
		// currentLocale has no entry.
		holder.data = null;
		if (l != null) {
			l.find(id, bold, holder);
		}
		
		// The fallback visits locales in HashMap iteration order, which is unspecified, so a glyph
		// found in several locales may come from any of them.
		if (holder.data == null) { // Lets search in every locale. 
			Set<String> keys = locales.keySet();
			for (String k : keys) {
				FontLocale fl = locales.get(k);
				// find resets holder.data on each call, so the loop stops at the first locale that
				// has the glyph.
				fl.find(id, bold, holder);
				if (holder.data != null)
					break;
			}
		}
		
		return (holder.data!=null)?holder:null;
	}
	
	/**
	 * Creates the instance lazily; load still has to be called before text can be drawn.
	 */
	public static FontDrawer getInstance() {
		if (instance == null) {
			instance =new FontDrawer();
		}
		return instance;
	}

	/**
	 * Re-fetches both texture handles of every loaded locale from GLTextures.
	 */
	public void refreshResources() {
		Set<String> keys = locales.keySet();
		for (String k : keys) {
			FontLocale fl = locales.get(k);
			fl.refreshResources();
		}
	}
}
