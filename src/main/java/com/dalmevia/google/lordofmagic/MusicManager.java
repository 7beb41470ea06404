/*
 * Plays the game's sounds: short effects through one SoundPool keyed by raw resource id, and one
 * looping background track through a MediaPlayer. getInstance builds the singleton on first use
 * and loads every effect. release frees the pool and clears the singleton, so the next getInstance
 * loads them again. isMusicEnabled gates effects, effect loops and the background track alike, and
 * playingLoops remembers each looping effect's stream so it can be stopped later.
 */
package com.dalmevia.google.lordofmagic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.HashMap;

public class MusicManager {
	
	public static final int FROST_HIT = R.raw.frost_hit;
	public static final int FROST_LAUNCH = R.raw.frost_launch;
	public static final int ICE_TOWER = R.raw.ice_tower;
	public static final int ICE_SHIELD = R.raw.ice_shield;
	public static final int ICE_ULTY_INTRO = R.raw.ice_ulty_intro;
	public static final int FROST2 = R.raw.frost_2;
	public static final int FIRE_LOOP = R.raw.fireloop;
	public static final int FIRE_METEOR = R.raw.fire_meteor;
	public static final int FIRE_BURN = R.raw.fire_burn;
	public static final int FIREBALL_LAUNCH = R.raw.fireball_launch;
	public static final int FIREBALL_HIT = R.raw.fireball_hit;
	public static final int DEATH_LAUNCH = R.raw.death_launch;
	public static final int DEATH_HIT_LICH = R.raw.death_hit_lich;
	public static final int DEATH_HIT_NO_LICH = R.raw.death_hit_no_lich;
	public static final int DEATH_LAND = R.raw.death_land;
	public static final int DEATH_ULTY = R.raw.death_ulty;
	public static final int DEATH_ULTY_INTRO = R.raw.death_ulty_intro;
	public static final int LICH_POWER = R.raw.lich_power;
	public static final int FIRE_ULT_EXPL = R.raw.fire_ult_expl;
	public static final int DIE = R.raw.die;
	
	private static MusicManager instance;
	private boolean isMusicEnabled = true;
	private boolean isPlayingBg = false;
	private MediaPlayer mp;
	private SoundPool soundPool;
	/**
	 * Maps each raw resource id to the sample id that SoundPool.load returned. Only the constants
	 * loaded in initSounds have entries, so play and playLoop accept only those.
	 */
	private HashMap<Integer,Integer> soundPoolMap;
	/**
	 * Maps a raw resource id to the stream id of its running loop, with at most one loop per
	 * sound.
	 */
	private HashMap<Integer,Integer> playingLoops = new HashMap<Integer, Integer>();
    private AudioManager mgr;
    
	public static MusicManager getInstance() {
		if (instance == null) {
			instance = new MusicManager();
			instance.initSounds();
			instance.mgr = (AudioManager) WDUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		return instance;
	}
	
	/**
	 * Only the pool is freed here; the background MediaPlayer is stopped through stopBGMusic.
	 */
	public static void release() {
		if (instance != null && instance.soundPool != null) {
			instance.soundPool.release();
			instance = null;
		}
	}
	
	private void initSounds() {
		// At most 10 streams play at once, on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer,Integer>();
		soundPoolMap.put(FROST_HIT, soundPool.load(WDUtils.getContext(), FROST_HIT, 1));
		soundPoolMap.put(FROST_LAUNCH, soundPool.load(WDUtils.getContext(), FROST_LAUNCH, 1));
		soundPoolMap.put(ICE_TOWER, soundPool.load(WDUtils.getContext(), ICE_TOWER, 1));
		soundPoolMap.put(ICE_SHIELD, soundPool.load(WDUtils.getContext(), ICE_SHIELD, 1));
		soundPoolMap.put(ICE_ULTY_INTRO, soundPool.load(WDUtils.getContext(), ICE_ULTY_INTRO, 1));
		soundPoolMap.put(FROST2, soundPool.load(WDUtils.getContext(), FROST2, 1));
		soundPoolMap.put(FIREBALL_LAUNCH, soundPool.load(WDUtils.getContext(), FIREBALL_LAUNCH, 1));
		soundPoolMap.put(FIREBALL_HIT, soundPool.load(WDUtils.getContext(), FIREBALL_HIT, 1));
		soundPoolMap.put(DEATH_LAUNCH, soundPool.load(WDUtils.getContext(), DEATH_LAUNCH, 1));
		soundPoolMap.put(DEATH_HIT_LICH, soundPool.load(WDUtils.getContext(), DEATH_HIT_LICH, 1));
		soundPoolMap.put(DEATH_HIT_NO_LICH, soundPool.load(WDUtils.getContext(), DEATH_HIT_NO_LICH, 1));
		soundPoolMap.put(DEATH_ULTY, soundPool.load(WDUtils.getContext(), DEATH_ULTY, 1));
		soundPoolMap.put(DEATH_LAND, soundPool.load(WDUtils.getContext(), DEATH_LAND, 1));
		soundPoolMap.put(DEATH_ULTY_INTRO, soundPool.load(WDUtils.getContext(), DEATH_ULTY_INTRO, 1));
		soundPoolMap.put(LICH_POWER, soundPool.load(WDUtils.getContext(), LICH_POWER, 1));
		soundPoolMap.put(FIRE_ULT_EXPL, soundPool.load(WDUtils.getContext(), FIRE_ULT_EXPL, 1));
		soundPoolMap.put(FIRE_LOOP, soundPool.load(WDUtils.getContext(), FIRE_LOOP, 1));
		soundPoolMap.put(FIRE_METEOR, soundPool.load(WDUtils.getContext(), FIRE_METEOR, 1));
		soundPoolMap.put(FIRE_BURN, soundPool.load(WDUtils.getContext(), FIRE_BURN, 1));
		soundPoolMap.put(DIE, soundPool.load(WDUtils.getContext(), DIE, 1));
	}
	
	public void play(int soundID) {
		if (isMusicEnabled) {
			float volume =  0.5f;
			// The death sound plays quieter, at 0.3 instead of 0.5. Priority 1 and loop 0 play it
			// once at normal rate.
			if (soundID == DIE) {
				volume =  0.3f;
			}
			soundPool.play(soundPoolMap.get(soundID), volume, volume, 1, 0, 1f);
		}
	}
	
	public void playLoop(int soundID) {
		if (isMusicEnabled) {
			float volume =  0.7f;
			if (!playingLoops.containsKey(soundID)) {
				// A loop count of -1 repeats until stopLoop. Asking again while it runs is
				// ignored, so one sound never stacks two loops.
				int id = soundPool.play(soundPoolMap.get(soundID), volume, volume, 1, -1, 1f);
				playingLoops.put(soundID, id);
			} else {
				Log.d("Logger", "loop for "+soundID+" is already playing");
			}
		}
	}
	
	/**
	 * Not gated by isMusicEnabled, so loops started earlier can still be stopped. An id that is
	 * not looping does nothing.
	 */
	public void stopLoop(int soundID) {
		Integer id = playingLoops.get(soundID);
		if (id != null) {
			soundPool.stop(id);
			playingLoops.remove(soundID);
		}
	}
	
	public void startBGMusic() {
		if (isMusicEnabled && !isPlayingBg) {
			mp = MediaPlayer.create(WDUtils.getContext(), R.raw.slayer);
			// create returns null when the player can't be prepared. One retry follows after a 300
			// ms pause on the calling thread.
			if (mp == null) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mp = MediaPlayer.create(WDUtils.getContext(), R.raw.slayer);
			}
			
			if (mp != null) {
				mp.setLooping(true);
				mp.start();			
				isPlayingBg = true;
			} else {
				// isPlayingBg stays false, so a later call tries again.
				Logger.logExToFile(new RuntimeException("can not start music"));
			}
		}
	}

	public void stopBGMusic() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
			// Resetting the flag lets startBGMusic build a fresh player next time.
			isPlayingBg = false;
		}
	}
	
	public void setMusicEnabled(boolean state) {
		if (state != isMusicEnabled) {
			// The flag is set before stop or start because startBGMusic checks it; enabling with
			// the old false value would start nothing. Disabling stops only the background track,
			// not effect loops.
			if (isMusicEnabled){
				isMusicEnabled = state;
				stopBGMusic();
			} else {
				isMusicEnabled = state;
				startBGMusic();
			}
		}
	}

	public boolean isMusicEnabled() {
		return isMusicEnabled;
	}
}
