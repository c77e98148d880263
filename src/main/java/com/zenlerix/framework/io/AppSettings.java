/*
 * A singleton holding the sound switch. load and save move it to and from SharedPreferences;
 * toggleSound changes only memory, so save must follow to keep the change.
 */
package com.zenlerix.framework.io;

import android.content.SharedPreferences;

/**
 * The player's settings: sound on or off, kept in SharedPreferences.
 */
public class AppSettings {
	private static final String KEY_SOUND = "soundEnabled";

	private static AppSettings instance;

	private boolean soundEnabled = true;

	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings();
		return instance;
	}

	public void load(SharedPreferences prefs) {
		// Defaults to on when nothing was saved.
		soundEnabled = prefs.getBoolean(KEY_SOUND, true);
	}

	public void save(SharedPreferences prefs) {
		prefs.edit().putBoolean(KEY_SOUND, soundEnabled).commit();
	}

	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void toggleSound() {
		soundEnabled = !soundEnabled;
	}
}
