/*
 * Challenge level: builds the normal world, then restricts the spell field to the challenge's
 * school and adds that challenge's hazard object.
 */
package com.dalmevia.google.lordofmagic.level;

import com.dalmevia.google.lordofmagic.physics.model.WorldModel;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChDeathStatue;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChIceBalls;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChLavaBall;
import com.dalmevia.google.lordofmagic.physics.model.chalange.ChMagicSchoolSwitcher;

public class CHGameLevel extends GameLevel{

	
	public CHGameLevel(int lvlResource, String levelId) {
		super(lvlResource,levelId );
	}

	@Override
	public void prepareWorld() {
		super.prepareWorld();
		// The type must be one of the four challenge types; any other throws RuntimeException.
		if (isFireCh()) WorldModel.getInstance().spellControllerModel.restrictToFire();
		else if (isIceCh()) WorldModel.getInstance().spellControllerModel.restrictToIce();
		else if (isDeathCh()) WorldModel.getInstance().spellControllerModel.restrictToDeath();
		else if (isUCh()) {} //nothing
		else throw new RuntimeException();
		
		// Applies after the school restriction, and only for the first fire, ice or death
		// challenge ids.
		if (isFirstCh()) WorldModel.getInstance().spellControllerModel.restrickToFirstSpell();
		
		if (isFireCh()) WorldModel.getInstance().shoots.add(new ChLavaBall(false));
		else if (isIceCh()) WorldModel.getInstance().otherObjects.add(new ChIceBalls(false));
		else if (isDeathCh()) {
			// Two statues are added: one attached left with shootPeriod 30, and one attached right
			// with shootPeriod 60.
			ChDeathStatue s = new ChDeathStatue(false);
			s.shootPeriod = 30; s.attachToLeft = true;
			WorldModel.getInstance().otherObjects.add(s);
			s = new ChDeathStatue(false);
			s.attachToLeft = false; s.shootPeriod = 60;
			WorldModel.getInstance().otherObjects.add(s);
		}
		else if (isUCh()) WorldModel.getInstance().otherObjects.add(new ChMagicSchoolSwitcher(false));
		
	}
	
}
