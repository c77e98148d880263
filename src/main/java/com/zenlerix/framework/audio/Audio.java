package com.zenlerix.framework.audio;

/**
 * Makes music and sound effects from asset paths.
 */
public interface Audio {
	/**
	 * AndroidAudio throws an unchecked exception when the asset can't be read.
	 */
	Music newMusic(String assetPath);

	Sound newSound(String assetPath);
}
