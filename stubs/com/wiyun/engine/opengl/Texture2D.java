/*
 * Stand-in for WiEngine's Texture2D: no GL upload; it keeps the image's source (asset path, file
 * or bitmap) and reads its size from it, as the layout needs.
 */
package com.wiyun.engine.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final String path;
	private int width, height;

	private Texture2D(String path) {
		this.path = path;
	}

	/** A texture from an asset; a missing asset fails at once, as a missing file would. */
	public static Texture2D make(String assetPath) {
		Texture2D t = new Texture2D(assetPath);
		BitmapFactory.Options o = bounds();
		try (InputStream in = Director.getInstance().getContext().getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new IllegalArgumentException("no asset " + assetPath, e);
		}
		t.setSize(o);
		return t;
	}

	/** A texture from a file on storage. */
	public static Texture2D makeFile(String filePath) {
		Texture2D t = new Texture2D(filePath);
		BitmapFactory.Options o = bounds();
		BitmapFactory.decodeFile(filePath, o);
		t.setSize(o);
		return t;
	}

	public static Texture2D make(Bitmap bitmap) {
		Texture2D t = new Texture2D("bitmap");
		t.width = bitmap.getWidth();
		t.height = bitmap.getHeight();
		return t;
	}

	private static BitmapFactory.Options bounds() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		return o;
	}

	private void setSize(BitmapFactory.Options o) {
		width = Math.max(o.outWidth, 0);
		height = Math.max(o.outHeight, 0);
	}

	public String getPath() {
		return path;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Nothing is drawn, so a flip changes nothing here. */
	public void setFlipY(boolean flipY) {
	}

	public Texture2D autoRelease() {
		return this;
	}
}
