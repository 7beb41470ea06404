/*
 * ImgButton variant that swaps in the help-read textures for its normal and clicked states and
 * carries a HelpTopic in a public field; the sized constructor also sets textXFix to 0.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.help.HelpTopic;
import com.dalmevia.google.lordofmagic.res.GLTextures;

public class HelpTopicButton extends ImgButton {
	public HelpTopic topic;

	public HelpTopicButton(){
		res = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read);
		resClicked = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read_clicked);
	}
	
	public HelpTopicButton(float x, float y, float w, float h){
		super(x, y, w, h);
		res = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read);
		resClicked = GLTextures.getInstance().findTexResource(R.drawable.btn_help_read_clicked);
		
		this.textXFix = 0;	
	}

}
