/*
 * Holds a spell's school, type and icon, and sets isUlti from the type at construction. Instances
 * sort by the hash SpellInfoManager derives from school and type, so two infos with equal hashes
 * compare as equal.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.res.GameTexResource;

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
		setIfUlti();
	}
	
	// Types 11-13 are ultimate spells, 1-7 are regular ones
	private void setIfUlti() {
		// A type in neither group leaves isUlti at its default of false.
		switch(type) {
		case Constants.MAGIC_SCHOOL_SPELLS.S1:
		case Constants.MAGIC_SCHOOL_SPELLS.S2:
		case Constants.MAGIC_SCHOOL_SPELLS.S3:
		case Constants.MAGIC_SCHOOL_SPELLS.S4:
		case Constants.MAGIC_SCHOOL_SPELLS.S5:
		case Constants.MAGIC_SCHOOL_SPELLS.S6:
		case Constants.MAGIC_SCHOOL_SPELLS.S7:
				isUlti = false;
			break;
		case Constants.MAGIC_SCHOOL_SPELLS.U1:
		case Constants.MAGIC_SCHOOL_SPELLS.U2:
		case Constants.MAGIC_SCHOOL_SPELLS.U3:
				isUlti = true;
			break;
		}
	}
	
	@Override
	public int compareTo(BaseSpellInfo bsi) {
		int h1 = SpellInfoManager.getHash(school, type);
		int h2 = SpellInfoManager.getHash(bsi.school, bsi.type);
		// Compares explicitly instead of subtracting, so hashes of opposite sign cannot overflow
		// into a wrong order.
		return h1 == h2 ? 0 : (h1 > h2 ? 1 : -1);
	}
}
