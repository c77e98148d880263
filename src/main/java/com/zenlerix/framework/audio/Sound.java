package com.zenlerix.framework.audio;

/**
 * A short sound effect, loaded once and played any number of times.
 */
public interface Sound {
	/**
	 * Scaled by the global effect volume; 1 is full.
	 */
	void play(float volume);

	void dispose();
}
