/*
 * Runs the calculation looper and publishes its handler to AIProcessor; work posted before that
 * point finds no handler.
 */
package com.dalmevia.google.lordofmagic.ai;

import android.os.Handler;
import android.os.Looper;

import com.dalmevia.google.lordofmagic.Logger;

class LooperThread extends Thread {
	@Override
	public void run() {
		Looper.prepare();
		AIProcessor.calculationHandler = new Handler();
		try {
			Looper.loop();
		} catch (Throwable ex) {
			Logger.logExToFile(ex);
		}
	}
}
