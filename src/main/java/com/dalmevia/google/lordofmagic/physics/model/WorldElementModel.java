/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.dalmevia.google.lordofmagic.physics.model;

public class WorldElementModel
{
}
