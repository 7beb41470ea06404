package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import com.dalmevia.google.lordofmagic.res.GameTexResource;

/**
 * Instances order by the manager's hash of school and type, so two infos with the same school and
 * type compare equal.
 */
public class BaseSpellInfo implements Comparable<BaseSpellInfo> {
	public int school;
	public int type;
	public GameTexResource icon;
	public boolean isUlti;
	
	public BaseSpellInfo(int school, int type, GameTexResource icon) {
		super();
		this.school = school;
		this.type = type;
		this.icon = icon;
		// Must run after type is assigned, since it reads it.
		setIfUlti();
	}
	
	// Types 11-13 are ultimate spells, 1-7 are regular ones
	private void setIfUlti() {
		// Types outside 1-7 and 11-13 leave isUlti at its default false.
		switch(type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
				isUlti = false;
			break;
		case 11:
		case 12:
		case 13:
				isUlti = true;
			break;
		}
	}
	
	@Override
	public int compareTo(BaseSpellInfo bsi) {
		int h1 = SpellInfoManager.getHash(school, type);
		int h2 = SpellInfoManager.getHash(bsi.school, bsi.type);
		// Compares explicitly rather than subtracting, so a large hash difference cannot overflow
		// the result.
		return h1 == h2 ? 0 : (h1 > h2 ? 1 : -1);
	}
}
