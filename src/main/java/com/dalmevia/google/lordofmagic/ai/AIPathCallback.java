/*
 * Receives the result of an asynchronous path request; the list may be null.
 */
package com.dalmevia.google.lordofmagic.ai;

import java.util.List;

public interface AIPathCallback {
	public void pathCalculated(List<SimpleSquare> sqs);
}
