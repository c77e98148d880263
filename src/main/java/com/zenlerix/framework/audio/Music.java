package com.zenlerix.framework.audio;

/**
 * A streamed track, such as the background music.
 */
public interface Music {
	void play();

	void pause();

	/**
	 * Stops and rewinds; the music can be played again.
	 */
	void stop();

	boolean isPlaying();

	/**
	 * True only after pause(), until play() or stop().
	 */
	boolean isPause();

	void setLooping(boolean looping);

	/**
	 * Multiplied by the global music volume before it reaches the player.
	 */
	void setVolume(float volume);

	void dispose();
}
