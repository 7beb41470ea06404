package com.dalmevia.google.lordofmagic;

/**
 * Factory for creating of recycled models.
 */
abstract class RecycledModelCreator<T>{
	/**
	 * Called on every refill, and each call must return a new object.
	 */
	public abstract T create();
}
