/*
 * Unpacks the game's compressed textures into paletted texture files on storage, on a background
 * thread, while a progress dialog counts them. run first sizes the dialog in output-file units,
 * then processes each resource and posts progress to the UI thread through the handler. Only after
 * every resource is done does it write the resources version file and start the game. terminate
 * stops the loop early and leaves no version file.
 */
package com.dalmevia.google.lordofmagic;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.res.LinkedImageTextResource;
import com.dalmevia.google.lordofmagic.res.MonsterAnimationResource;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class DecompressingThread extends Thread {

	List<GameTexResource> toEncode;
	ProgressDialog dialog;
	Handler handler;
	int size = 0, processed = 0;
	File extStorageDirectory;
	Resources r;
	/**
	 * Written by terminate on the UI thread and read by this thread, hence volatile.
	 */
	volatile boolean terminate = false;
	
	public DecompressingThread(List<GameTexResource> toEncode, ProgressDialog dialog, Handler handler, File d) {
		this.toEncode = toEncode;
		this.dialog = dialog;
		this.handler = handler;
		extStorageDirectory = d;
		r = LauncherActivity.context.getResources();
	}
	
	@Override
	public void run() {
		
		// One unit per output file: a monster resource with 4 animations plus two plain resources
		// give a maximum of 6.
		for (GameTexResource res: toEncode) {
			if (res instanceof MonsterAnimationResource) {
				size += ((MonsterAnimationResource)res).animations.size();
			} else if (res instanceof LinkedImageTextResource) {
				size += ((LinkedImageTextResource)res).images.size();
			} else {
				++size;
			}
		}
		
		dialog.setMax(size);
		
		for (GameTexResource res: toEncode) {
			if (res instanceof MonsterAnimationResource) {
				for (GameTexResource anim: ((MonsterAnimationResource)res).animations.values()) {
					processResource(anim);
				}
			} else if (res instanceof LinkedImageTextResource) {
				for (GameTexResource image: ((LinkedImageTextResource)res).images) {
					processResource(image);
				}
			} else {
				processResource(res);
			}
			// Checked only after a whole top-level resource, so every animation or image of the
			// current one finishes first. Returning here skips the version file, so the next
			// launch unpacks again.
			if (terminate) {
				dialog.dismiss();
				return;
			}
		}
		
		writeResourcesVersion();
		
		dialog.dismiss();
		
		LauncherActivity.context.gotoGame();
	}
	
	public void processResource(GameTexResource res) {
		Log.d("", "unpacking res: " + res.name + "; rid: " + res.getTexRid());
		Bitmap bmp = WDUtils.loadBmp(r, res.getTexRid());
		File dest = new File(extStorageDirectory, res.name);
		WDUtils.createPalettedTexture(bmp, dest);
		bmp.recycle();
		
		++processed;
		
		// The dialog belongs to the UI thread. The posted task reads processed when it runs, so it
		// shows the latest count.
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.setProgress(processed);
			}
			
		});
	}
	
	/**
	 * Writes the int as four bytes, which LauncherActivity reads back with readInt. If the write
	 * fails, the game still starts, but the file then reads as -1 and the next launch unpacks
	 * again.
	 */
	private void writeResourcesVersion() {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(new File(extStorageDirectory, LauncherActivity.RES_VERSION_FILE)));
			out.writeInt(LauncherActivity.RESOURCES_VERSION);
			out.close();
		} catch (IOException e) {
			Logger.logExToFile(e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	public void terminate() {
		terminate = true;
	}
}
