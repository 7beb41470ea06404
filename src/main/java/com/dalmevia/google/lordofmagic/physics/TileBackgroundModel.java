/*
 * Wraps a list of background tiles as one model; renewTextures looks up each tile's texture again
 * by name through GLTextures. prerendered is transient, so it is not serialized.
 */
package com.dalmevia.google.lordofmagic.physics;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.physics.model.BackgroundTile;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.res.GLTextures;

import java.util.ArrayList;

public class TileBackgroundModel extends BaseModel {
	static final long serialVersionUID = -4540529563665711485L;
	public ArrayList<BackgroundTile> tiles;
	public transient int[] prerendered;
	
	public TileBackgroundModel(ArrayList<BackgroundTile> tiles) {
		super(Constants.ELEMENT_TYPE.TILE_BACKGROUND, true);
		this.tiles = tiles;
	}
	
	public void renewTextures(){
		// A null tile list is skipped.
		if(tiles != null){
			for(BackgroundTile tile: tiles){
				tile.res = GLTextures.getInstance().findTexResource(tile.res.name);
			}
		}
	}

	@Override
	protected BaseModel createClone() {
		return null;
	}
	
	/**
	 * Returns this same instance rather than a copy.
	 */
	@Override
	public BaseModel clone() {
		return this;
	}
}
