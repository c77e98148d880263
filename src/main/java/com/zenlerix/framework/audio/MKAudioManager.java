package com.zenlerix.framework.audio;

import java.util.ArrayList;

/**
 * Global music and effect volumes (0 or 1), multiplied into every music's and sound's volume.
 */
public class MKAudioManager {
	static float backgroundVolume = 1, effectVolume = 1;

	// Live music objects, so a change of the background volume reaches them.
	static ArrayList<AndroidAudio.AndroidMusic> musics = new ArrayList<AndroidAudio.AndroidMusic>();

	/**
	 * Applied at once to every live music.
	 */
	public static void setBackgroundVolume(int volume) {
		backgroundVolume = volume;
		for (AndroidAudio.AndroidMusic m : musics)
			m.applyVolume();
	}

	/**
	 * Read at each play, so only later sound plays change.
	 */
	public static void setEffectVolume(int volume) {
		effectVolume = volume;
	}
}
