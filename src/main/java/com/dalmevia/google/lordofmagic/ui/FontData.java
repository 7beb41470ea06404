/*
 * Plain holder of seven package-visible short fields, with no methods or logic.
 */
package com.dalmevia.google.lordofmagic.ui;

class FontData {
	 short h;
	 short w;
	 short x;
	 short xadv;
	 short xoff;
	 short y;
	 short yoff;
}
