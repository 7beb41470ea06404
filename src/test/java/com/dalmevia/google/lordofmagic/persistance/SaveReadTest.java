/*
 * Checks that PersistanceManager reads a save back even when the saved class's serialVersionUID
 * differs from the running one. Also checks that a corrupt save file makes continueGame throw
 * without becoming the current slot. Saves are the files save_<id>.dat under
 * WDUtils.getExtStorageDir().
 */
package com.dalmevia.google.lordofmagic.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import com.dalmevia.google.lordofmagic.utils.WDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveReadTest {

	@Test
	public void saveOfABuildWithOtherClassVersionsStillReads() throws Exception {
		PersistanceManager saves = PersistanceManager.getInstance();
		SavedGameInfo info = new SavedGameInfo();
		info.id = 3;
		info.levelId = "h_2";
		info.isInBattle = false;
		saves.saveFullInfo(info, null);

		// The other build's SavedGameInfo has another serialVersionUID: the 8 bytes after its name.
		File file = new File(WDUtils.getExtStorageDir(), "save_3.dat");
		byte[] data = Files.readAllBytes(file.toPath());
		byte[] name = SavedGameInfo.class.getName().getBytes("UTF-8");
		// In the Java serialization stream format a class descriptor's name is followed by its
		// 8-byte serialVersionUID, so at is that field's first byte. XOR of its last byte with
		// 0x55 changes the UID but leaves the stream's layout intact.
		int at = indexOf(data, name) + name.length;
		data[at + 7] ^= 0x55;
		Files.write(file.toPath(), data);

		BaseSlotInfo slot = new BaseSlotInfo();
		slot.id = 3;
		assertEquals("h_2", saves.loadFullInfo(slot).info.levelId);
	}

	@Test
	public void anUnreadableSaveIsNotTakenUpAsTheCurrentGame() throws Exception {
		PersistanceManager saves = PersistanceManager.getInstance();
		// Three bytes cannot form a serialization stream header, so reading slot 4 fails.
		Files.write(new File(WDUtils.getExtStorageDir(), "save_4.dat").toPath(), new byte[] {1, 2, 3});
		BaseSlotInfo slot = new BaseSlotInfo();
		slot.id = 4;

		assertThrows(RuntimeException.class, () -> saves.continueGame(slot, false));
		// After the failed load, currentSlotInfo must not be the slot that was passed in.
		assertNotSame(slot, saves.currentSlotInfo);
	}

	/**
	 * Linear search for the first place where part occurs in data. Returns its start index, -1
	 * when it is absent, and 0 for an empty part.
	 */
	static int indexOf(byte[] data, byte[] part) {
		for (int i = 0; i + part.length <= data.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
