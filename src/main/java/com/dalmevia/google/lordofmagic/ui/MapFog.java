/*
 * Covers the map areas of levels that are not yet available with a fog texture. The game mode
 * picks which list of unavailable levels is used. At construction, each level's map polygon
 * becomes a triangle fan: the vertex average is the center, and the polygon points form the rim.
 * The three lists hold one coordinate, texture and color buffer per level, and the same index is
 * used in all three. Drawing sends every fan through GLDrawUtils with the fog texture.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.level.BaseLevelInfo;
import com.dalmevia.google.lordofmagic.level.GameLevel;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.map.MapData;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.MapPolygon;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MapFog {
	private GameTexResource resFog;
	private float texFogW;
	private float texFogH;
	
    ArrayList <FloatBuffer> coordBuffers;
    ArrayList <FloatBuffer> colorBuffers;
    ArrayList <FloatBuffer> texBuffers;

	public MapFog() {
		resFog = GLTextures.getInstance().findTexResource(R.drawable.map_fog_tile);
		texFogW = resFog.getWidth();
		texFogH = resFog.getHeight();
		
        coordBuffers = new ArrayList<FloatBuffer>();
        colorBuffers = new ArrayList<FloatBuffer>();
        texBuffers = new ArrayList<FloatBuffer>();

        ArrayList<BaseLevelInfo> notAvailableLevels;
        if (GameProgressManager.getInstance().gameMode == GameLevel.GameMode.NORMAL){
        	notAvailableLevels = LevelInfoManager.getInstance().getNotAvailableLevels();
        } else {
        	notAvailableLevels = LevelInfoManager.getInstance().getNotAvailableLevelsElemental();
        }
        for (BaseLevelInfo level : notAvailableLevels) {
			generateFogMesh(level);
		}
	}

	/**
	 * Every unavailable level must have a map polygon; a missing one throws.
	 */
	private void generateFogMesh(BaseLevelInfo level) {
		MapPolygon maskPoly = MapData.getInstance().getLevelPoly(level.levelId);
		if (maskPoly == null){
			throw new RuntimeException("Unexpected logic");
		}
		int pcount = maskPoly.x.length;
		// Sizes leave room for pcount + 1 vertices: the fan center plus each polygon point.
		FloatBuffer coordBuff = WDUtils.floatBuffer((pcount+1)*2*4);
		FloatBuffer colorBuff = WDUtils.floatBuffer((pcount+1)*4*4);
		FloatBuffer texBuff = WDUtils.floatBuffer((pcount+1)*2*4);
		coordBuff.position(2); //skip center coordinate in buffer - we will write it later
		texBuff.position(2); //skip center coordinate in buffer - we will write it later
		colorBuff.position(0);
		// The center vertex is opaque white, while rim vertices get alpha 0.4, so the fog is
		// blended from solid at the center toward lighter at the edges.
		colorBuff.put(1);
		colorBuff.put(1);
		colorBuff.put(1);
		colorBuff.put(1);
		float xsum = 0;
		float ysum = 0;
		for (int i = 0; i < pcount; i++) {
			// Screen coordinates use the same msm / 1.5 scale as the help arrow's sizes.
			coordBuff.put(maskPoly.x[i]*GameConfig.msm/1.5f);
			coordBuff.put(maskPoly.y[i]*GameConfig.msm/1.5f);

			// Texture coordinates use unscaled map units divided by the tile size, so the tile
			// pattern is independent of the screen scale; x = 300 with a 128-wide tile gives 2.34.
			texBuff.put(maskPoly.x[i]/texFogW);
			texBuff.put(maskPoly.y[i]/texFogH);
			
			colorBuff.put(1);
			colorBuff.put(1);
			colorBuff.put(1);
			colorBuff.put(0.4f);
			
			xsum += maskPoly.x[i]*GameConfig.msm/1.5f;
			ysum += maskPoly.y[i]*GameConfig.msm/1.5f;
		}
		coordBuff.position(0);
		// The center is the plain mean of the scaled points, not an area centroid.
		coordBuff.put(xsum/pcount);
		coordBuff.put(ysum/pcount);
		texBuff.position(0);
		// Multiplying by 1.5 / msm undoes the screen scale, so the center's texture coordinate
		// matches how the rim points were mapped.
		texBuff.put(xsum/pcount*1.5f/GameConfig.msm/texFogW);
		texBuff.put(ysum/pcount*1.5f/GameConfig.msm/texFogH);
		// All buffers are rewound because GL reads them from their current position.
		coordBuff.position(0);
		colorBuff.position(0);
		texBuff.position(0);
		
		texBuffers.add(texBuff);
		coordBuffers.add(coordBuff);
		colorBuffers.add(colorBuff);
	}

	public void draw(GL10 gl) {
			drawWithColor(gl);
	}

	/**
	 * Index i must refer to the same level in all three lists, as generateFogMesh adds to them
	 * together.
	 */
	private void drawWithColor(GL10 gl) {
		int count = coordBuffers.size();
		for (int i=0; i<count; i++)
		{
		     FloatBuffer coordBuff = coordBuffers.get(i);
		     FloatBuffer texBuff = texBuffers.get(i);
		     FloatBuffer colorBuff = colorBuffers.get(i);
		     GLDrawUtils.drawTexColorTrianglFan(gl, coordBuff, texBuff, colorBuff, resFog.getTexGLid());
	    }
	}

}
