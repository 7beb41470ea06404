/*
 * Hands out sequential int IDs from one static counter that starts at 0.
 */
package com.dalmevia.google.lordofmagic.utils;

public class IDGenerator {
    private static int last = 0;

    public static int getNext() {
        return last++;
    }
}
