/*
 * Abstract base for info display models: it passes element id and clone flag to ClonableElement
 * and gives an empty per-tick updatePhysics.
 */
package com.dalmevia.google.lordofmagic.physics.infodisplay;

import com.dalmevia.google.lordofmagic.physics.ClonableElement;

public abstract class BaseInfoDisplayModel extends ClonableElement {

    public BaseInfoDisplayModel(byte cID, boolean isClone) {
        super(cID, isClone);
    }
    
    public void updatePhysics() {
        
    }

    
}
