package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.physics.ClonableElement;
import com.dalmevia.google.lordofmagic.physics.TileBackgroundModel;
import com.dalmevia.google.lordofmagic.physics.controls.ManaCM;
import com.dalmevia.google.lordofmagic.physics.controls.OrbFieldCM;
import com.dalmevia.google.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.dalmevia.google.lordofmagic.physics.infodisplay.WavesDisplay;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.physics.model.LichModel;
import com.dalmevia.google.lordofmagic.physics.model.MageShootModel;
import com.dalmevia.google.lordofmagic.physics.model.TargetHouseModel;
import com.dalmevia.google.lordofmagic.physics.model.WhispModel;
import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChDeathStatue;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChIceBalls;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChLavaBall;
import com.dalmevia.google.lordofmagic.physics.model.spells.FireRainSpell;
import com.dalmevia.google.lordofmagic.physics.model.spells.MeteorSpellModel;
import com.dalmevia.google.lordofmagic.ui.models.BackgroundUI;
import com.dalmevia.google.lordofmagic.ui.models.BaseInfoDisplayUI;
import com.dalmevia.google.lordofmagic.ui.models.CreepUI;
import com.dalmevia.google.lordofmagic.ui.models.MageShootUI;
import com.dalmevia.google.lordofmagic.ui.models.ManaCMUI;
import com.dalmevia.google.lordofmagic.ui.models.OrbFieldCMUI;
import com.dalmevia.google.lordofmagic.ui.models.SpellsUI;
import com.dalmevia.google.lordofmagic.ui.models.WorldUI;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Drawer {

	public static void init() {
		GLDrawUtils.init();
	}
	
	/**
	 * The unchecked cast assumes every entry is a ClonableElement. Null entries are skipped. The
	 * size is read once, so the list must not shrink while it is being drawn.
	 */
	public static void draw(GL10 gl, List<?> list) {
		List<ClonableElement> listClonable = (List<ClonableElement>)list;
		final int size = list.size();
		for (int i = 0; i < size ; i++) {
			ClonableElement elem = listClonable.get(i);
			if (elem != null) {
				draw(gl, elem);
			}
		}
	}

	/**
	 * Lifeable elements get their life drawn before their own drawing below, so the element's
	 * drawing lands on top of it.
	 */
	public static void draw(GL10 gl, ClonableElement elem) {

		if (elem instanceof Lifeable) {
			WorldUI.drawLife(gl, (Lifeable) elem);
		} 
		
		// Each type code is tied to one class. If an element carries a code whose cast does not
		// match its class, a ClassCastException is thrown here.
		switch (elem.type) {
		case 1: WorldUI.draw(gl, (WorldModel) elem); break;
		case 5: BackgroundUI.draw(gl, (TileBackgroundModel) elem); break;
		case 6: WorldUI.drawHouse(gl, (TargetHouseModel) elem); break;
		// Codes 11 to 14 and 19 all share the generic creep drawing.
		case 11: 
		case 12: 
		case 13: 
		case 14: 
		case 19: CreepUI.drawCreep(gl, (CreepModel) elem); break;
		case 16: CreepUI.drawLich(gl, (LichModel) elem); break;
		case 17: CreepUI.drawWhisp(gl, (WhispModel) elem); break;
		// type 18 is not drawn
		case 18: break;
		case 50: MageShootUI.draw(gl, (MageShootModel) elem); break;			

		case 103: ManaCMUI.draw(gl, (ManaCM) elem); break;
		case 106: OrbFieldCMUI.draw(gl, (OrbFieldCM) elem); break;

		case 122: SpellsUI.draw(gl, (MeteorSpellModel) elem); break;
		case 123: SpellsUI.draw(gl, (FireRainSpell) elem); break; 
		
		case 104: BaseInfoDisplayUI.draw(gl, (WavesDisplay) elem); break;
		case 105: BaseInfoDisplayUI.draw(gl, (SpellCooldownDisplay) elem); break;
		
		case 46: ChUI.drawDeathStatue(gl, (ChDeathStatue) elem); break;
		case 45: ChUI.drawIceballs(gl, (ChIceBalls) elem); break;
		case 47: ChUI.drawLavaBall(gl, (ChLavaBall) elem); break;
		
		// Any code not listed must belong to a BaseModel subclass. It is drawn only while
		// isVisible is set.
		default:  if (((BaseModel)elem).isVisible)
					GLDrawUtils.drawModel(gl, (BaseModel) elem);
		}
	}

}
