/* Stand-in for WiEngine's TextureManager: nothing is uploaded, so releasing textures has nothing to free. */
package com.wiyun.engine.opengl;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();

	public static TextureManager getInstance() {
		return instance;
	}

	public void removeTexture(Texture2D t, boolean permanent) {
	}

	public void removeTexture(String path) {
	}

	public void removeAllTextures() {
	}
}
