/*
 * Serializable record of one save slot: id, level, last-played time, and slot state.
 */
package com.dalmevia.google.lordofmagic.persistance;

import java.io.Serializable;

public class BaseSlotInfo implements Serializable {
	private static final long serialVersionUID = -3713260936848402971L;
	public int id;
	public int lvl;
	public long lastPlayed;
	public boolean isUsed;
	public Boolean isInBattle;
}
