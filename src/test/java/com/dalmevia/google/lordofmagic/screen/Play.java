package com.dalmevia.google.lordofmagic.screen;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;

/**
 * The README's start command: the game as Android starts it, from the launcher to Home.
 * External storage lies in target/host-storage, so a second run finds the unpacked textures.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(new File("target/host-storage").getAbsoluteFile().toPath());
		GameHost host = new GameHost();
		host.open();
		ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		if (dialog != null) {
			System.out.println("unpacked textures (before the intro): " + dialog.getProgress() + " of " + dialog.getMax());
		}
		System.out.print(GameHost.errors());
	}
}
