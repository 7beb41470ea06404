/*
 * Pairs a score with a rank and maps that rank to one of four texture families: fire, ice, death
 * and a u-named set. Each family has one texture per rank level from R1 to R4. Every getter looks
 * its texture up through the shared GLTextures instance on each call.
 */
package com.dalmevia.google.lordofmagic;

import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

import java.io.Serializable;

public class Rank implements Serializable{
	
	public int score;
	public RankType rankType;
	
	public Rank(int score, RankType rankType) {
		super();
		this.score = score;
		this.rankType = rankType;
	}
	
	/**
	 * RNO has no texture and yields null, and a null rankType makes the switch throw
	 * NullPointerException; the three getters below follow the same mapping.
	 */
	public GameTexResource getFireRes(){
		switch (rankType) {
		case RNO:
			return null;
		case R1:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_f_1);
		case R2:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_f_2);
		case R3:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_f_3);
		case R4:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_f_4);
		}
		// Reached only for a constant that has no case here.
		return null;
	}
	
	public GameTexResource getIceRes(){
		switch (rankType) {
		case RNO:
			return null;
		case R1:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_i_1);
		case R2:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_i_2);
		case R3:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_i_3);
		case R4:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_i_4);
		}
		return null;
	}
	
	public GameTexResource getDeathRes(){
		switch (rankType) {
		case RNO:
			return null;
		case R1:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_d_1);
		case R2:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_d_2);
		case R3:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_d_3);
		case R4:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_d_4);
		}
		return null;
	}
	
	public GameTexResource getURes(){
		switch (rankType) {
		case RNO:
			return null;
		case R1:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_u_1);
		case R2:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_u_2);
		case R3:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_u_3);
		case R4:
			return GLTextures.getInstance().findTexResource(R.drawable.rang_u_4);
		}
		return null;
	}
	
	
}
