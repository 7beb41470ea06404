/*
 * Turns a bolt into a set of textured points for OpenGL ES. At construction it walks the segment
 * tree once, dropping a point roughly every 8 units, and stores them in a float buffer. draw then
 * renders them as large GL points with additive blending, using a texture picked by the light
 * type.
 */
package com.dalmevia.google.lordofmagic.ui.ligheffect;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.MathUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class LightBoltPointsRenderer
{
	float [] points;
	FloatBuffer buff;
	int count;
	float POINT_DST = 10f;
	int INITAL_SIZE = 20;
	public LightBolt lightBolt;
	GameTexResource res;
	/**
	 * Leftover distance carried from one segment to the next and into branches, so spacing stays
	 * even across joints.
	 */
	float dst = 0;
	float alphaMultipl = 1;
	public LightBoltPointsRenderer(LightBolt lightBolt, LightningEffect.LightType type) {
		this.lightBolt = lightBolt;
		if(type == LightningEffect.LightType.ORB)
			res = GLTextures.getInstance().findTexResource(R.drawable.lightning);
		else
			res = GLTextures.getInstance().findTexResource(R.drawable.lightning_dark);
		buildArrays();
	}
	private void buildArrays() {
		points = new float[INITAL_SIZE];
		int idx = addSegToArray(0, lightBolt.segments );
		buff = WDUtils.floatBuffer(points);
		buff.position(0);
		count = idx/2;
	}
	private int addSegToArray(int idx, LightBoltSegment seg)
	{
		while(seg != null)
		{
			while(dst < seg.length)
			{
				// Grows by INITAL_SIZE whenever fewer than three slots remain, leaving room for
				// the next x,y pair.
				if(points.length - idx < 3){
					float [] newArr = new float[points.length + INITAL_SIZE];
					System.arraycopy(points, 0, newArr, 0, points.length);
					points = newArr;
				}
				points[idx++] = (seg.ex - seg.sx)*(dst/seg.length)+seg.sx;
				points[idx++] = (seg.ey - seg.sy)*(dst/seg.length)+seg.sy;
				// The step is 8 plus up to 0.4 units, since the 0.8 factor applies only to
				// POINT_DST.
				dst +=  MathUtils.random.nextFloat()*0.4f + 0.8f*POINT_DST;
			}
			dst -= seg.length;
			if(seg.branchSegment != null)
				idx = addSegToArray(idx, seg.branchSegment);
			seg = seg.next;
		}
		return idx;
	}
	public void draw(GL10 gl)
	{	
		gl.glPointSize(64);
		// Additive blending makes overlapping points brighten; the normal alpha blend is restored
		// after drawing.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buff);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, res.getTexGLid());
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
		GLDrawUtils.init();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLDrawConstants.restoreColor(gl);
	}
}
