/*
 * Replaces dest's contents with clones of src's elements in the same order, keeping null entries
 * as null.
 */
package com.dalmevia.google.lordofmagic.utils;

import com.dalmevia.google.lordofmagic.physics.ClonableElement;

import java.util.ArrayList;

public class CloneUtils {
    @SuppressWarnings("unchecked")
    public static void cloneList(ArrayList<?> src, ArrayList<?> dest) {
        dest.clear();
        ArrayList<ClonableElement> destCloned = (ArrayList<ClonableElement>) dest;
        int size = src.size();
        for (int i = 0; i < size; i++) {
            // Any non-null element that is not a ClonableElement throws ClassCastException here.
            ClonableElement o = (ClonableElement) src.get(i);
            if (o != null)
                destCloned.add(o.clone());
            else
                destCloned.add(null);
        }
    }
}
