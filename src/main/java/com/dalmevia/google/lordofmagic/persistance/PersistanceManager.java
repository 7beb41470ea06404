/*
 * Keeps one private file with the slot list and the game-wide settings, and writes each slot's
 * full game state to its own file on external storage. loadBaseInfo reads the slot list and then
 * the settings in a fixed order, and saveOtherData must write them in that same order. If the file
 * is missing or unreadable, a single fresh unused slot is created. To continue a game, a slot is
 * chosen, its save file is read into a Holder, and restoreGameState puts the saved progress back
 * into the managers' singletons; for a battle it also jumps to the level and registers a listener
 * that restores battle state after loading. currentSlotInfo is the slot that saveCurrentGame and
 * clearAndSave write to.
 */
package com.dalmevia.google.lordofmagic.persistance;

import android.content.Context;
import android.util.Log;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.NoFuckingUIDObjectInputStream;
import com.dalmevia.google.lordofmagic.OpenFeintDataManager;
import com.dalmevia.google.lordofmagic.PlayAgainNotifier;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.Rank;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.init.GameLoader;
import com.dalmevia.google.lordofmagic.level.AfterLevelLoadedListener;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.level.LevelInfoManager;
import com.dalmevia.google.lordofmagic.physics.PhysicProcessor;
import com.dalmevia.google.lordofmagic.physics.infodisplay.SpellCooldownDisplay;
import com.dalmevia.google.lordofmagic.physics.infodisplay.WavesDisplay;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellsCooldownManager;
import com.dalmevia.google.lordofmagic.screen.GameSaveLoadScreen;
import com.dalmevia.google.lordofmagic.screen.HomeScreen;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.EffectsProcessor;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.OkCancelDialog;
import com.dalmevia.google.lordofmagic.ui.dialog.OkDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class PersistanceManager {
	/**
	 * createBaseInfos makes this many empty slots, with ids 0 up to SLOT_COUNT - 1; at 1 that is
	 * only slot 0, which newGame() takes with get(0).
	 */
	private static final int SLOT_COUNT = 1;
	private static final String FILE_BASE_INFO = "SlotBaseInfos.dat";
	private static final String TAG = "PersistanceManager";
	public ArrayList<BaseSlotInfo> baseSlotInfos = new ArrayList<BaseSlotInfo>();
	public BaseSlotInfo currentSlotInfo;

	private static PersistanceManager instance;
	/**
	 * Nothing in this class changes the flag; isGameLoaded returns its negation.
	 */
	public boolean needReload = true;
	
	public static PersistanceManager getInstance() {
		if (instance == null) {
			instance = new PersistanceManager();
		}
		return instance;
	}
	
	public boolean isGameLoaded(){
		return !needReload;
	}

	/**
	 * Rebuilds baseSlotInfos from the file: an int count, that many BaseSlotInfo objects, then the
	 * settings block. Any exception, such as a missing file on first run, is logged and stops
	 * reading, and the slots read so far are kept.
	 */
	public void loadBaseInfo() {
		baseSlotInfos.clear();
		ObjectInputStream dis = null;
		try {
			dis = new ObjectInputStream(
					WDUtils.getContext().openFileInput(FILE_BASE_INFO));
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				baseSlotInfos.add((BaseSlotInfo) dis.readObject());
			}
			
			// The settings come after the slot objects in the same stream, so they can only be
			// read once all counted slots have been read.
			loadOtherData(dis);			

		} catch (Exception e) {
			Log.d(TAG, "can not read save files", e);
		} finally {
			IOUtils.closeQuietly(dis);
		}
		// This runs only when no slot could be read, so the list is never left empty after a load.
		if(baseSlotInfos.isEmpty()){
			createBaseInfos();
		}
	}
	
	/**
	 * Keeps only the slot with the highest lvl. Because the test is strictly greater, a tie keeps
	 * the first one seen: for lvl 3, 5, 5 the first 5 stays. Slots with lvl 0 or below never
	 * qualify, so if every slot is like that the list ends empty.
	 */
	private void leaveOnlyHighLevel() {
		int highLevel = 0;
		BaseSlotInfo highLevelInfo = null;
		for (BaseSlotInfo i : baseSlotInfos) {
			if (i.lvl > highLevel) {
				highLevel = i.lvl;
				highLevelInfo = i;
			}
		}

		baseSlotInfos.clear();
		if (highLevelInfo != null) {
			baseSlotInfos.add(highLevelInfo);
		}
	}

	/**
	 * Writes the layout that loadBaseInfo reads. With no slots it returns early, so the settings
	 * block is not written either.
	 */
	public void saveBaseSlotInfo() {
		if (baseSlotInfos == null || baseSlotInfos.isEmpty()) {
			return;
		}
		ObjectOutputStream dout = null;
		try {
			dout = new ObjectOutputStream(WDUtils.getContext()
					.openFileOutput(FILE_BASE_INFO, Context.MODE_WORLD_READABLE));
			int count = baseSlotInfos.size();
			dout.writeInt(count);
			for (int i = 0; i < count; i++) {
				BaseSlotInfo info = baseSlotInfos.get(i);
				dout.writeObject(info);
			}

			saveOtherData(dout);
			
		} catch (Exception e) {
			Log.d(TAG, "can not save files", e);
		} finally {
			IOUtils.closeQuietly(dout);
		}
	}

	/**
	 * Values must stay in exactly the order loadOtherData reads them. A new field has to go at the
	 * same position in both methods, or the values after it are read out of step.
	 */
	private void saveOtherData(ObjectOutputStream dout) throws IOException {
		// music
		dout.writeBoolean(MusicManager.getInstance().isMusicEnabled());
		// language
		dout.writeInt(GameConfig.languageType);
		// ads
		dout.writeBoolean(GameConfig.showAds);
		dout.writeObject(PlayAgainNotifier.getInstance());
		dout.writeBoolean(GameConfig.wasRatedOnMarket);
		dout.writeBoolean(GameConfig.wasHelpArrowHome);
		dout.writeBoolean(GameConfig.wasHelpArrowMap);
		dout.writeBoolean(GameConfig.wasOFInitialised);
		// Written even when null; on load a null map leaves the current scores in place.
		dout.writeObject(OpenFeintDataManager.instance.playerScores);
	}

	/**
	 * Every exception is caught and logged here, so a short file still applies the values read
	 * before the failure, leaves the rest unchanged, and never aborts loadBaseInfo.
	 */
	private void loadOtherData(ObjectInputStream dis) throws Exception {
		try {
			MusicManager.getInstance().setMusicEnabled(dis.readBoolean());
			GameConfig.languageType = dis.readInt(); 
			GameConfig.showAds = dis.readBoolean(); 
			// Replaces the singleton field directly with the deserialized object.
			PlayAgainNotifier.instance = (PlayAgainNotifier)dis.readObject();
			GameConfig.wasRatedOnMarket = dis.readBoolean();
			GameConfig.wasHelpArrowHome = dis.readBoolean();
			GameConfig.wasHelpArrowMap = dis.readBoolean();
			GameConfig.wasOFInitialised = dis.readBoolean();
			HashMap<String, Rank> playerScores = (HashMap<String, Rank>) dis.readObject();
			// OpenFeint scores
			if (playerScores != null){
				OpenFeintDataManager.instance.playerScores = playerScores;
			}
		} catch (Exception e){
			Log.e(TAG, "failed to parce other data", e);
		}
	}

	/**
	 * Each slot gets its own file, named from its id, so id 0 gives save_0.dat. The SavedGameInfo
	 * is written first and the BattleInfo after it only when one is given. FileOutputStream
	 * replaces any old contents. Failures are only logged.
	 */
	public void saveFullInfo(SavedGameInfo info, BattleInfo binfo) {
		File destFile = new File(WDUtils.getExtStorageDir(), "save_" + info.id
				+ ".dat");
		ObjectOutputStream dout = null;
		try {
			if (!destFile.exists()) {
				destFile.createNewFile();
			}
			dout = new ObjectOutputStream(new FileOutputStream(destFile));
			dout.writeObject(info);
			if (binfo != null) {
				dout.writeObject(binfo);
			}
		} catch (Exception e) {
			Log.d(TAG, "can not save files", e);
		} finally {
			IOUtils.closeQuietly(dout);
		}
	}

	/**
	 * Reads the file that saveFullInfo wrote for the same id. Returns null only when the first
	 * object cannot be read. If only the battle read fails, the Holder is returned with binfo
	 * null, and restoreGameState reports that with a dialog.
	 */
	public Holder loadFullInfo(BaseSlotInfo info) {

		File destFile = new File(WDUtils.getExtStorageDir(), "save_" + info.id
				+ ".dat");
		ObjectInputStream dis = null;
		Holder result = new Holder();
		try {
			dis = new NoFuckingUIDObjectInputStream(new FileInputStream(
					destFile));
			SavedGameInfo obj = (SavedGameInfo) dis.readObject();
			result.info = obj;

			// isInBattle is a boxed Boolean, so null counts as not in battle and no second object
			// is read.
			if (obj.isInBattle != null && obj.isInBattle) {
				result.binfo = (BattleInfo) dis.readObject();
			}

		} catch (Exception e) {
			Log.d(TAG, "can not load saved files", e);
		} finally {
			IOUtils.closeQuietly(dis);
		}
		return result.info == null ? null : result;
	}

	/**
	 * Pairs the two objects read from one save file; binfo stays null for saves made outside a
	 * battle.
	 */
	class Holder {
		SavedGameInfo info;
		BattleInfo binfo;
	}

	/**
	 * Adds an unused slot for each id below SLOT_COUNT that is not already in baseSlotInfos; slots
	 * that already exist are left as they are.
	 */
	private void createBaseInfos() {
		for (int i = 0; i < SLOT_COUNT; i++) {
			BaseSlotInfo info = getBaseInfo(i);
			if (info == null) {
				info = new BaseSlotInfo();
				info.isUsed = false;
				info.id = i;
				baseSlotInfos.add(info);
			}
		}
	}

	/**
	 * Linear search by id: the first match wins, and null comes back when there is none.
	 */
	public BaseSlotInfo getBaseInfo(int id) {
		for (int i = 0, length = baseSlotInfos.size(); i < length; i++) {
			BaseSlotInfo info = baseSlotInfos.get(i);
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}

	public boolean hasSavedGames() {
		for (BaseSlotInfo i : baseSlotInfos) {
			if (i.isUsed) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasMoreThanOneSavedGame() {
		int hasSavedGames = 0;
		for (BaseSlotInfo i : baseSlotInfos) {
			if (i.isUsed) {
				hasSavedGames++;
			}
		}
		return hasSavedGames > 1;
	}

	/**
	 * getInfoFromCurrentGame also updates the slot's isUsed, lastPlayed, lvl and isInBattle, but
	 * those slot fields reach disk only when saveBaseSlotInfo runs. Exceptions go to
	 * Logger.logExToFile instead of propagating.
	 */
	public void saveCurrentGame() {
		if (currentSlotInfo == null) {
			return;
		}
		try {
			SavedGameInfo fullInfo = SavedGameInfo
					.getInfoFromCurrentGame(currentSlotInfo);
			BattleInfo battleInfo = null;
			if (fullInfo.isInBattle) {
				battleInfo = BattleInfo.getInfoForCurrentGame();
			}
			saveFullInfo(fullInfo, battleInfo);
		} catch (Exception e) {
			Logger.logExToFile(e);
		}

	}

	/**
	 * Picks the used slot with the largest lastPlayed; on a tie the earlier slot stays. Throws
	 * when no slot is used, so callers should check hasSavedGames first.
	 */
	public void continueLastGame() {
		BaseSlotInfo bestOption = null;
		for (BaseSlotInfo info : baseSlotInfos) {
			if (info.isUsed && (bestOption == null || bestOption.lastPlayed < info.lastPlayed)) {
				bestOption = info;
			}
		}
		if (bestOption == null) {
			throw new RuntimeException("Unexpected logic");
		}
		continueGame(bestOption);

	}
	
	/**
	 * For a slot saved during a battle, a dialog offers to fight on: OK opens the save/load screen
	 * with continueFight true, and cancel continues without the battle. Other slots continue at
	 * once, as if cancel had been pressed.
	 */
	public void continueGame(BaseSlotInfo gameInfo) {
		if (gameInfo.isInBattle != null && gameInfo.isInBattle) {
			OkCancelDialog dialog = new OkCancelDialog(WDUtils.getLocString(R.string.continueToBattle), 
														new ContinueTouchAction(gameInfo, true), 
														new ContinueTouchAction(gameInfo, false), 
														R.string.fight, R.string.
														home);
			ScreenManager.instance.showDialog(dialog);
		} else {
			new ContinueTouchAction(gameInfo, false).onTouch();
		}
	}
	
	/**
	 * Throws if the save file cannot be read. currentSlotInfo is set only after a load succeeds,
	 * so later saves go to this slot.
	 */
	public void continueGame(BaseSlotInfo gameInfo,
			boolean continueFight) {
		Holder loadFullInfo = loadFullInfo(gameInfo);
		if (loadFullInfo == null) {
			throw new RuntimeException("Unexpected logic");
		}
		currentSlotInfo = gameInfo;
		restoreGameState(loadFullInfo, continueFight);
	}

	/**
	 * Progress, help and level lists are always restored first. Battle state is restored only when
	 * continueFight is true, the saved screen is not MAP, HOME or CHALANGES, and a BattleInfo with
	 * a model exists. Every path ends with doCheck.
	 */
	private void restoreGameState(Holder holder, boolean continueFight) {
		holder.info.restoreNotFightInfo();
		if (!continueFight
				|| holder.info.screenName.equals("MAP") 
				|| holder.info.screenName.equals("HOME")
				||  holder.info.screenName.equals("CHALANGES")
				) {
			PlayAgainNotifier.getInstance().doCheck();
			return;
		}
		if (holder.binfo == null) {
			ScreenManager.instance.showDialog(new OkDialog(WDUtils
					.getLocString(R.string.failedToLoadBattle), null));
			PlayAgainNotifier.getInstance().doCheck();
			return;
		}
		// A battle save with no model returns here without any message.
		if (holder.binfo.model == null || !continueFight) {
			PlayAgainNotifier.getInstance().doCheck();
			return;
		}
		// The saved model and mode must be in place before the level finishes loading, because the
		// listener below works on them at that point.
		ScreenManager.instance.goTo(holder.info.levelId);
		GameLoader.setModelInject(holder.binfo.model);
		GameLoader.currentLevel.mode = holder.binfo.mode;
		holder.binfo.model.bgModel.prerendered = null;
		
		// restore the battle state once the level has been loaded
		GameLoader.addGameLoadedListener(new AfterLevelLoadedListener() {
			@Override
			public void execute() {
				// Runs after the level has loaded. It re-adds the spell controller's particle
				// effect, replaces the cooldown singleton, and builds fresh info displays instead
				// of using saved ones. Stats and pre/post physics actions are applied only when
				// present and non-empty, otherwise the level's own are kept.
				EffectsProcessor.addParticleEffect(holder.binfo.model.spellControllerModel.eff, false);
				SpellsCooldownManager.instance  = holder.binfo.spellsCooldown;
				
				holder.binfo.model.baseInfoDisplays = new ArrayList<>();
				holder.binfo.model.baseInfoDisplays.add(new WavesDisplay(false));
				holder.binfo.model.baseInfoDisplays.add(new SpellCooldownDisplay(false));
				
				if (holder.binfo.stats != null) {
					GameLoader.currentLevel.stat = holder.binfo.stats;
				}
				if (holder.binfo.postActions != null && !holder.binfo.postActions.isEmpty()) {
					PhysicProcessor.postPhysics.setActions(holder.binfo.postActions);
				}
				if (holder.binfo.preActions != null && !holder.binfo.preActions.isEmpty()) {
					PhysicProcessor.prePhysics.setActions(holder.binfo.preActions);
				}
				holder.binfo.model.renewTextures();
			}
		});
		
		PlayAgainNotifier.getInstance().doCheck();
	}

	/**
	 * Saves only when a slot is active, then detaches it, so a second call does nothing.
	 */
	public void clearAndSave() {
		if (currentSlotInfo != null) {
			saveCurrentGame();
			currentSlotInfo = null;
		}
	}

	/**
	 * Uses the given slot and goes to HOME, while newGame() uses the first entry of the list and
	 * leaves navigation to the caller.
	 */
	@Deprecated
	public void newGame(BaseSlotInfo info) {
		currentSlotInfo = info;

		// clear res
		GameProgressManager.getInstance().clearForNewGame();
		HelpManager.getInstance().clearForNewGame();
		LevelInfoManager.getInstance().clearForNewGame();

		ScreenManager.instance.goTo("HOME");
	}
	
	public void newGame() {
		// Takes the first list entry, which exists once loadBaseInfo has run.
		currentSlotInfo = baseSlotInfos.get(0);

		// clear res
		GameProgressManager.getInstance().clearForNewGame();
		HelpManager.getInstance().clearForNewGame();
		LevelInfoManager.getInstance().clearForNewGame();
	}	
	
	/**
	 * With okAction true it opens GAME_SAVE_LOAD and passes the slot with that flag. With false it
	 * continues without the battle and then goes to HOME, unless HOME is already showing.
	 */
	class ContinueTouchAction implements ImgButton.TouchAction {
		private boolean okAction;
		private BaseSlotInfo info;

		public ContinueTouchAction(BaseSlotInfo info, boolean okAction) {
			this.okAction = okAction;
			this.info = info;
		}

		@Override
		public void onTouch() {
			if (okAction) {
				ScreenManager.instance.goTo("GAME_SAVE_LOAD");
				((GameSaveLoadScreen)ScreenManager.instance.screen).setLoadValues(info, okAction);
			} else {
				// okAction is false on this branch, so restoreGameState restores only progress and
				// skips the battle.
				PersistanceManager.getInstance().continueGame(info, okAction);
				// from the title menu the game goes on at Home
				if (!(ScreenManager.instance.screen instanceof HomeScreen)) {
					ScreenManager.instance.goTo("HOME");
				}
			}
			
		}
	}
}
