/*
 * Holds one help entry parsed from a line in the layout shown below; the getters pass the stored
 * topic and description through WDUtils.getLocString on each call.
 */
package com.dalmevia.google.lordofmagic.help;

import com.dalmevia.google.lordofmagic.utils.WDUtils;

public class HelpTopic {
	// id<>topic<>description<>imgName<>imgSizeMultipl<>useBg
	
	public int id;
	protected String topic;
	protected String description;
	public String imgName;
	public float imgSizeMultipl;
	public boolean useBg;
	
	public String getTopic() {
		return WDUtils.getLocString(topic);
	}
	
	public String getDescription() {
		return WDUtils.getLocString(description);
	}

}
