package com.dalmevia.google.lordofmagic.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.dalmevia.google.lordofmagic.LauncherActivity;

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
		LauncherActivity launcher = host.launch();
		ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		if (dialog != null) {
			System.out.println("unpacking textures: " + dialog.getMax());
			while (dialog.isShowing()) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("unpacked: " + dialog.getProgress() + " of " + dialog.getMax());
		}
		host.follow();
		host.framesUntil(ScreenManager.HOME, 2000);
		System.out.print(GameHost.errors());
	}
}
