/*
 * Turns asset files into music and sound objects for one activity. newMusic prepares a MediaPlayer
 * per track and registers it in MKAudioManager.musics so background volume changes reach it.
 * newSound loads each effect into one shared SoundPool. Both wrappers multiply their own volume by
 * the global factor in MKAudioManager, and music must be disposed to leave that registry.
 */
package com.zenlerix.framework.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Audio on Android's own players: music on MediaPlayer, sounds on one SoundPool, both read from
 * the assets.
 */
public class AndroidAudio implements Audio {
	private static AndroidAudio instance;

	private final Activity activity;

	private final AssetManager assets;

	private final SoundPool soundPool;

	private AndroidAudio(Activity activity) {
		this.activity = activity;
		assets = activity.getAssets();
		// Up to 20 effects can sound at once, on the music stream so the media volume keys govern
		// them.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * One instance per activity.
	 */
	public static Audio getInstance(Activity activity) {
		// A different activity gets a fresh instance with its own pool, and sounds made earlier
		// stay bound to the old pool.
		if (instance == null || instance.activity != activity)
			instance = new AndroidAudio(activity);
		return instance;
	}

	@Override
	public Music newMusic(String assetPath) {
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = assets.openFd(assetPath);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can close once the player holds the data source.
			afd.close();
			// Prepared synchronously here, so play() can start the track at once.
			player.prepare();
		} catch (IOException e) {
			// The player is released before rethrowing, so a failed load keeps no native player.
			player.release();
			throw new RuntimeException("Couldn't load music " + assetPath, e);
		}
		AndroidMusic music = new AndroidMusic(player);
		MKAudioManager.musics.add(music);
		return music;
	}

	@Override
	public Sound newSound(String assetPath) {
		try {
			AssetFileDescriptor afd = assets.openFd(assetPath);
			// SoundPool.load returns the id at once and decodes in the background.
			int id = soundPool.load(afd, 1);
			afd.close();
			return new AndroidSound(soundPool, id);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound " + assetPath, e);
		}
	}

	static class AndroidMusic implements Music {
		private final MediaPlayer player;
		private float volume = 1;
		private boolean paused;

		AndroidMusic(MediaPlayer player) {
			this.player = player;
			applyVolume();
		}

		@Override
		public void play() {
			player.start();
			paused = false;
		}

		@Override
		public void pause() {
			if (player.isPlaying()) {
				player.pause();
				// Only a playing track counts as paused, so pausing a stopped track leaves isPause
				// false.
				paused = true;
			}
		}

		@Override
		public void stop() {
			player.stop();
			paused = false;
			try {
				// Prepared again, so that play() works after a stop.
				player.prepare();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public boolean isPlaying() {
			return player.isPlaying();
		}

		@Override
		public boolean isPause() {
			return paused;
		}

		@Override
		public void setLooping(boolean looping) {
			player.setLooping(looping);
		}

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
			applyVolume();
		}

		void applyVolume() {
			// For example, a track volume of 0.5 with background volume 1 gives 0.5 on both
			// channels; background 0 mutes it whatever the track volume.
			float v = volume * MKAudioManager.backgroundVolume;
			player.setVolume(v, v);
		}

		@Override
		public void dispose() {
			// Leaves the registry first, so a later setBackgroundVolume never reaches the released
			// player.
			MKAudioManager.musics.remove(this);
			if (player.isPlaying())
				player.stop();
			player.release();
		}
	}

	static class AndroidSound implements Sound {
		private final SoundPool soundPool;
		private final int soundId;

		AndroidSound(SoundPool soundPool, int soundId) {
			this.soundPool = soundPool;
			this.soundId = soundId;
		}

		@Override
		public void play(float volume) {
			// An effect volume of 0 silences every play; looping is 0 (once) and the rate is
			// normal.
			float v = volume * MKAudioManager.effectVolume;
			soundPool.play(soundId, v, v, 0, 0, 1);
		}

		@Override
		public void dispose() {
			soundPool.unload(soundId);
		}
	}
}
