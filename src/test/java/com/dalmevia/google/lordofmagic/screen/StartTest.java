/*
 * Robolectric tests that drive the game's start-up path through a GameHost. First start unpacks
 * textures and opens the intro. A later start with a matching stored resource version skips
 * unpacking and opens the game. The intro clip hands off to the game, and the game loads textures,
 * reaches home, exits and saves. startedBy reads which activity the controller's activity launched
 * next.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.VideoView;

import com.dalmevia.google.lordofmagic.LauncherActivity;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.VideoIntroActivity;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.persistance.PersistanceManager;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit builds a new StartTest for each test method, so every test gets a fresh GameHost.
	 */
	GameHost host = new GameHost();

	@Test
	public void firstStartUnpacksTexturesThenOpensTheIntro() throws Exception {
		LauncherActivity launcher = host.launch();
		host.unpack(launcher);

		ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		// A positive max with progress equal to it shows the unpacking ran to completion, not over
		// an empty set.
		assertTrue(dialog.getMax() > 0);
		assertEquals(dialog.getMax(), dialog.getProgress());
		File dir = WDUtils.getExtStorageDir();
		assertTrue(new File(dir, "resource_loader_progress").exists());
		assertTrue(new File(dir, "a_tent_small_d1").exists());
		// The version file holds one int written through DataOutputStream; matching
		// RESOURCES_VERSION is what marks the unpacked resources as current.
		DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, LauncherActivity.RES_VERSION_FILE)));
		assertEquals(LauncherActivity.RESOURCES_VERSION, in.readInt());
		in.close();
		assertEquals(VideoIntroActivity.class.getName(), startedBy(host.controller).getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void laterStartOpensTheGameWithoutUnpacking() throws Exception {
		// Writing the current version before launch makes the launcher treat resources as already
		// unpacked, so no progress dialog is ever created.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(WDUtils.getExtStorageDir(), LauncherActivity.RES_VERSION_FILE)));
		out.writeInt(LauncherActivity.RESOURCES_VERSION);
		out.close();

		host.launch();

		assertNull(ShadowProgressDialog.getLatestDialog());
		assertEquals(OpenGLActivity.class.getName(), startedBy(host.controller).getComponent().getClassName());
		assertTrue(host.controller.get().isFinishing());
	}

	@Test
	public void gameLoadsUnpackedTexturesThenShowsHome() throws Exception {
		host.start();

		assertEquals(ScreenManager.HOME, GameHost.screen());
		assertTrue(host.glStandIn.palettedUploads > 0);
	}

	@Test
	public void introPlaysTheClipThenOpensTheGame() throws Exception {
		host.unpack(host.launch());
		VideoIntroActivity intro = (VideoIntroActivity) host.follow();
		VideoView video = intro.findViewById(R.id.video);
		assertEquals("android.resource://" + intro.getPackageName() + "/" + R.raw.movie, shadowOf(video).getVideoURIString());

		// Invoking the completion listener directly stands in for the clip ending; the player
		// argument is passed as null.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		assertEquals(OpenGLActivity.class.getName(), startedBy(host.controller).getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void exitFromHomeEndsTheGameAndLeavingSavesIt() throws Exception {
		OpenGLActivity game = host.start();
		host.framesUntil(ScreenManager.HOME, 100);

		// The test treats the tap at (.84, .05) as the home screen's exit; the following frame
		// processes it.
		host.tapGame(.84f, .05f);
		host.frame();
		assertTrue(game.isFinishing());

		// Both save files exist only after pause, so saving is checked on that lifecycle step.
		host.controller.pause();
		assertTrue(new File(game.getFilesDir(), "SlotBaseInfos.dat").exists());
		assertTrue(new File(WDUtils.getExtStorageDir(), "save_0.dat").exists());
	}

	@Test
	public void exitThenStartAgainInTheSameProcessLoadsTheTexturesAgain() throws Exception {
		host.start();
		int made = host.glStandIn.texturesMade;
		host.tapGame(.84f, .05f);
		host.frame();
		host.controller.pause().stop().destroy();

		OpenGLActivity again = host.open();

		// texturesMade keeps counting across both runs, so the second run's share is total minus
		// made. For example, 40 then a total of 80 gives 40, equal to the first run.
		assertEquals(made, host.glStandIn.texturesMade - made);
		host.tapGame(.84f, .05f);
		host.frame();
		assertTrue(again.isFinishing());
	}

	@Test
	public void homeMakesANewProfileThenContinuesIt() throws Exception {
		host.start();
		PersistanceManager saves = PersistanceManager.getInstance();
		// A fresh start sits on slot 0 with h_1 not completed. Marking it and destroying the
		// activity lets the reopen check that progress was saved and loaded back.
		assertEquals(0, saves.currentSlotInfo.id);
		assertFalse(LevelInfoManager.getInstance().compleatedLevels.contains("h_1"));
		LevelInfoManager.getInstance().compleatedLevels.add("h_1");
		host.controller.pause().stop().destroy();

		host.open();

		assertTrue(saves.currentSlotInfo.isUsed);
		assertTrue(LevelInfoManager.getInstance().compleatedLevels.contains("h_1"));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the following
	 * started activity, or null once none remain.
	 */
	static Intent startedBy(ActivityController<?> controller) {
		return shadowOf(controller.get()).getNextStartedActivity();
	}
}
