/*
 * Holds one serialisable background tile: its position, size, texture resource and real-size
 * config, flip flags, whether it can be walked through, and a wrapped texture-coordinate buffer.
 */
package com.dalmevia.google.lordofmagic.physics.model;

import com.dalmevia.google.lordofmagic.physics.realsize.SizeConfig;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.SerialisableFloatBufferWrapper;

import java.io.Serializable;

public class BackgroundTile implements Serializable{

	public float x;
	public float y;
	
	public int width;
	public int height;	
	
	public GameTexResource res;
	
	public SizeConfig realSize;
	
	public boolean flipX;
	public boolean flipY;
	
	public boolean canWalkThrough;
	
    public SerialisableFloatBufferWrapper texCoordinates;
    
}
