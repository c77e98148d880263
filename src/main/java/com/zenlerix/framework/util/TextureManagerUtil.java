package com.zenlerix.framework.util;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Makes textures from the assets and keeps them in the caller's cache list, so a screen can release
 * all it made at once.
 */
public class TextureManagerUtil {
	private static TextureManagerUtil instance = new TextureManagerUtil();

	public static TextureManagerUtil getInstance() {
		return instance;
	}

	/**
	 * The texture of an asset, added to cacheList when one is given.
	 */
	public Texture2D createTexture(String path, ArrayList<Texture2D> cacheList) {
		Texture2D tex = Texture2D.make(path);
		// With a null cacheList the caller alone is left to release the texture.
		if (cacheList != null)
			cacheList.add(tex);
		return tex;
	}

	/**
	 * The textures of the files in an asset folder whose names start with prefix, ordered by the
	 * number after the prefix ("icon_cups0.png", "icon_cups1.png", ...).
	 */
	public ArrayList<Texture2D> getTexturesByFile(String folder, final String prefix) {
		ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
		String[] names;
		try {
			names = Director.getInstance().getContext().getAssets().list(folder);
		} catch (IOException e) {
			// A folder that cannot be listed gives an empty list, not an error.
			return texs;
		}
		names = Arrays.stream(names).filter(n -> n.startsWith(prefix)).toArray(String[]::new);
		// Every matching name needs only digits between the prefix and its last dot, or parsing
		// throws; numbers compare as numbers, so "icon_cups10.png" comes after "icon_cups9.png".
		Arrays.sort(names, Comparator.comparingInt(n -> Integer.parseInt(n.substring(prefix.length(), n.lastIndexOf('.')))));
		for (String n : names)
			texs.add(Texture2D.make(folder + "/" + n));
		return texs;
	}

	/**
	 * Releases the textures of the list; the list keeps them, to be loaded again when shown.
	 */
	public void recycle(ArrayList<Texture2D> cacheList, boolean permanentDelete) {
		if (cacheList != null) {
			// The list is not cleared, so the same list can be released again later.
			for (Texture2D tex : cacheList)
				TextureManager.getInstance().removeTexture(tex, permanentDelete);
		}
	}
}
