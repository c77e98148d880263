/* Stand-in for WiEngine's TextureManager: the set of textures the game holds, released on request. */
package com.wiyun.engine.opengl;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final Set<Texture2D> textures = new LinkedHashSet<Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	synchronized void add(Texture2D t) {
		textures.add(t);
	}

	public synchronized boolean contains(Texture2D t) {
		return textures.contains(t);
	}

	public synchronized void removeTexture(Texture2D t, boolean permanent) {
		textures.remove(t);
	}

	public synchronized void removeTexture(String path) {
		textures.removeIf(t -> t.getPath().equals(path));
	}

	public synchronized void removeAllTextures() {
		textures.clear();
	}
}
