/*
 * Entry activity that checks on each resume whether the textures on storage match
 * RESOURCES_VERSION. If the stored version is missing or older, it deletes the old files, shows a
 * non-cancelable progress dialog and starts a DecompressingThread, which calls gotoGame when done.
 * Otherwise it goes straight to the game. A static wake lock is held from onResume to onPause.
 */
package com.dalmevia.google.lordofmagic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.dalmevia.google.lordofmagic.res.GameResourcesLoader;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class LauncherActivity extends Activity {

	public static final String RES_VERSION_FILE = "resources.version";
	/**
	 * Raising this makes every stored version older, so the next launch unpacks all textures
	 * again.
	 */
	public static final int RESOURCES_VERSION = 13;
	public static LauncherActivity context;
	private static PowerManager.WakeLock wl;

	ProgressDialog dialog;
	List<GameTexResource> toEncode;
	File extStorageDirectory;
	DecompressingThread thread;
	
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		extStorageDirectory = WDUtils.getExtStorageDir();
	}

	/**
	 * One lock is shared by all instances and created on first use.
	 */
	public static PowerManager.WakeLock getWL(Context c) {
		if (wl == null) {
			PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "WizzardDefence");
		}

		return wl;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		context = this;

		getWL(this).acquire();
		
		verifyVersion();
	}
	
	/**
	 * After unpacking (a first start or a new resources version) the intro plays first and opens
	 * the game when it ends. The launcher then leaves the back stack, so the game's end ends the app.
	 */
	public void gotoGame() {
		startActivity(new Intent(context, thread != null ? VideoIntroActivity.class : OpenGLActivity.class));
		finish();
	}
	
	private int readResourcesVersion() {
		DataInputStream in = null;
		// Stays -1 when the file is missing or unreadable, which is below any version and forces
		// unpacking.
		int ver = -1;
		try {
			in = new DataInputStream(new FileInputStream(new File(extStorageDirectory, RES_VERSION_FILE)));
			ver = in.readInt();
			in.close();
		} catch (Exception e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return ver;
	}
	
	private void verifyVersion() {
		int v = readResourcesVersion();
		if (v < RESOURCES_VERSION) {
			cleanResources();
			toEncode = new GameResourcesLoader().getCompressedResources();
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage(getString(R.string.loadingResources));
			dialog.setCancelable(false);
			dialog.show();
			thread = new DecompressingThread(toEncode, dialog, handler, extStorageDirectory);
			thread.start();
		} else {
			gotoGame();
		}
	}
	
	/**
	 * Deletes the unpacked files of an older version; the saves beside them stay.
	 */
	public static void cleanResources() {
		File[] files = WDUtils.getExtStorageDir().listFiles();
		if (files != null) {
			for (File f : files) {
				if (!f.getName().startsWith("save_")) {
					f.delete();
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The acquire in onResume and this release keep the wake lock balanced. A terminated
		// unpack writes no version file, so the next onResume cleans the partial files and starts
		// over.
		getWL(this).release();
		if (thread != null) {
			thread.terminate();
		}
	}
}
