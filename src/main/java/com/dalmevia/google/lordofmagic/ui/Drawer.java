/*
 * Routes each game element to the renderer for its type. The list overload skips null entries and
 * hands the rest to the single-element overload. That overload first draws a life display for any
 * Lifeable element, then switches on the element's type field to pick a renderer, which needs a
 * matching cast. Types not listed fall to a generic model draw that honours the model's visibility
 * flag.
 */
package com.dalmevia.google.lordofmagic.ui;

import com.dalmevia.google.lordofmagic.Constants;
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

	/**
	 * Delegates setup to GLDrawUtils, whose drawModel is used by the default branch of draw.
	 */
	public static void init() {
		GLDrawUtils.init();
	}
	
	public static void draw(GL10 gl, List<?> list) {
		// Unchecked cast: the list is never inspected, so an entry that is not a ClonableElement
		// fails with a ClassCastException when it is read in the loop, not here.
		List<ClonableElement> listClonable = (List<ClonableElement>)list;
		final int size = list.size();
		for (int i = 0; i < size ; i++) {
			ClonableElement elem = listClonable.get(i);
			// Null slots are allowed and silently skipped, so callers may leave holes in the list.
			if (elem != null) {
				draw(gl, elem);
			}
		}
	}

	public static void draw(GL10 gl, ClonableElement elem) {

		// The life display is drawn for any Lifeable element, whatever its type, and before the
		// type-specific drawing.
		if (elem instanceof Lifeable) {
			WorldUI.drawLife(gl, (Lifeable) elem);
		} 
		
		switch (elem.type) {
		case Constants.ELEMENT_TYPE.WORLD: WorldUI.draw(gl, (WorldModel) elem); break;
		case Constants.ELEMENT_TYPE.TILE_BACKGROUND: BackgroundUI.draw(gl, (TileBackgroundModel) elem); break;
		case Constants.ELEMENT_TYPE.TARGET_HOUSE_MODEL: WorldUI.drawHouse(gl, (TargetHouseModel) elem); break;
		// These five creep types share drawCreep, so each element carrying one of them must be a
		// CreepModel or the cast throws.
		case Constants.ELEMENT_TYPE.SIMPLE_MONSTER: 
		case Constants.ELEMENT_TYPE.DESTROYER_MONSTER: 
		case Constants.ELEMENT_TYPE.FLY_MONSTER: 
		case Constants.ELEMENT_TYPE.MAGE_MONSTER: 
		case Constants.ELEMENT_TYPE.WHISP_JOINING: CreepUI.drawCreep(gl, (CreepModel) elem); break;
		case Constants.ELEMENT_TYPE.LICH: CreepUI.drawLich(gl, (LichModel) elem); break;
		case Constants.ELEMENT_TYPE.WHISP: CreepUI.drawWhisp(gl, (WhispModel) elem); break;
		// type 18 is not drawn
		case Constants.ELEMENT_TYPE.WHISP_GROUP: break;
		case Constants.ELEMENT_TYPE.MAGE_SHOOT: MageShootUI.draw(gl, (MageShootModel) elem); break;			

		case Constants.ELEMENT_TYPE.MANA_CM: ManaCMUI.draw(gl, (ManaCM) elem); break;
		case Constants.ELEMENT_TYPE.ORB_CM: OrbFieldCMUI.draw(gl, (OrbFieldCM) elem); break;

		case Constants.ELEMENT_TYPE.METEOR_SPELL: SpellsUI.draw(gl, (MeteorSpellModel) elem); break;
		case Constants.ELEMENT_TYPE.FIRERAIN_SPELL: SpellsUI.draw(gl, (FireRainSpell) elem); break; 
		
		case Constants.ELEMENT_TYPE.WAVES_DISPLAY: BaseInfoDisplayUI.draw(gl, (WavesDisplay) elem); break;
		case Constants.ELEMENT_TYPE.SPELLS_COOLDOWN_DISPLAY: BaseInfoDisplayUI.draw(gl, (SpellCooldownDisplay) elem); break;
		
		case Constants.ELEMENT_TYPE.CH_D_STATUE: ChUI.drawDeathStatue(gl, (ChDeathStatue) elem); break;
		case Constants.ELEMENT_TYPE.CH_ICE_BALLS: ChUI.drawIceballs(gl, (ChIceBalls) elem); break;
		case Constants.ELEMENT_TYPE.CH_F_LAVA_BALL: ChUI.drawLavaBall(gl, (ChLavaBall) elem); break;
		
		// Every type without its own case is assumed to be a BaseModel; any other element throws a
		// ClassCastException here, and models whose isVisible is false are skipped.
		default:  if (((BaseModel)elem).isVisible)
					GLDrawUtils.drawModel(gl, (BaseModel) elem);
		}
	}

}
