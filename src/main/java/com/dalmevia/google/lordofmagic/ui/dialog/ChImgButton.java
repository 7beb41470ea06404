/*
 * ImgButton subtype with no added behaviour; both constructors defer to ImgButton.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

public class ChImgButton extends ImgButton {

	public ChImgButton() {
		 
	}
	
	public ChImgButton(float x, float y, float w, float h) {
		super(x, y, w, h);
	}
	
}
