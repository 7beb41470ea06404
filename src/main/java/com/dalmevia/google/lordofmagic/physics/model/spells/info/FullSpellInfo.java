/*
 * Carries the per-level numbers of one spell, linked to its BaseSpellInfo, and turns its stored
 * text into display strings. Damage and mana cost use -1 to mean not available. Each next-level
 * text is localized by its first word. The description is localized and then filled with dmg or
 * customData values chosen by school and type.
 */
package com.dalmevia.google.lordofmagic.physics.model.spells.info;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class FullSpellInfo {
	public BaseSpellInfo baseInfo;
	public int lvl;
	public String description;
	public float dmg;
	public float manaCost;
	public int cooldown;
	public int reqLvl;
	public int orbsCost;
	public String nextLvlDesc1;
	public String nextLvlDesc2;
	public float customData1;
	public float customData2;
	public float customData3;
	public boolean canBeUpgraded;
	
	public boolean isDmgAvailable() {
		return dmg != -1;
	}
	
	public boolean isManaCostAvailable() {
		return manaCost != -1;
	}
	
	public String getNextLvlDesc1() {
		if(nextLvlDesc1 != null && !nextLvlDesc1.equals("")) {
			// Only text of exactly two space-separated words is rewritten: the first word is a
			// localization key and the second is kept, so "key 5" gives the localized key plus "
			// 5". Null, empty or other text is returned unchanged.
			String[] data = nextLvlDesc1.split(" ");
			if(data.length == 2)
				return WDUtils.getLocString(data[0]) + " " + data[1];
		}
		return nextLvlDesc1;
	}
	
	public String getNextLvlDesc2() {
		if(nextLvlDesc2 != null && !nextLvlDesc2.equals("")) {
			// Same two-word rule as getNextLvlDesc1.
			String[] data = nextLvlDesc2.split(" ");
			if(data.length == 2)
				return WDUtils.getLocString(data[0]) + " " + data[1];
		}
		return nextLvlDesc2;
	}
	
	public String getFormatedDescription() {
		// baseInfo must be set. Values are truncated to int before formatting, so a dmg of 12.7
		// shows as 12. Schools other than OTHER and DEATH, and types not listed, get the localized
		// text unformatted.
		String desc = WDUtils.getLocString(description);
		if(baseInfo.school == Constants.MAGIC_SCHOOLS.OTHER) {
			if(baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S2 || baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S3 ||
					baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S4 || baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S5 ||
					baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S6 || baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S7 || 
					baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S8) {
				desc = String.format(desc, (int)dmg);
			}
		} else if(baseInfo.school == Constants.MAGIC_SCHOOLS.DEATH) {
			if(baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S1 || baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.S2 || baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.U1
					|| baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.U3) {
				desc = String.format(desc, (int)customData1);
			} else if(baseInfo.type == Constants.MAGIC_SCHOOL_SPELLS.U2){
				desc = String.format(desc, (int)customData1, (int)customData2);
			}
		}
		return desc;
	}
}
