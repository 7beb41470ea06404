/*
 * Declares UIUtils as a class with no members.
 */
package com.dalmevia.google.lordofmagic.utils;

public class UIUtils {
}
