/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.dalmevia.google.lordofmagic;

public class TODO_GameInfo {}
