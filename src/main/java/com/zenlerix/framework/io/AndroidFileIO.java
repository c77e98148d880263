package com.zenlerix.framework.io;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File saving and copying for the screenshot, favorite and album images.
 */
public class AndroidFileIO {

	/**
	 * Copies the screenshot file src to destPath.
	 */
	public static boolean saveJPG(File src, String destPath) {
		// The bytes are copied as they are, not re-encoded.
		return copy(src.getPath(), destPath) != -1;
	}

	/**
	 * Writes the bitmap as PNG when the path ends in ".png", as JPEG otherwise.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null)
			return false;
		// Case-sensitive: a path ending in ".PNG" is written as JPEG.
		Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				// Quality 90 applies to JPEG; PNG ignores it.
				return bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the bytes copied, or -1 on failure.
	 */
	public static int copyFile(String srcPath, String destDir, String destName) {
		return copy(srcPath, join(destDir, destName));
	}

	public static String join(String dir, String name) {
		return new File(dir, name).getPath();
	}

	private static int copy(String srcPath, String destPath) {
		try {
			InputStream in = new FileInputStream(srcPath);
			try {
				OutputStream out = new FileOutputStream(destPath);
				try {
					byte[] buf = new byte[8192];
					int total = 0, n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						total += n;
					}
					return total;
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// -1 on any open, read or write error; 0 means an empty source was copied.
			return -1;
		}
	}
}
