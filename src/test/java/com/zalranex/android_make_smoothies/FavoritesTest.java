/*
 * Robolectric tests of the favourites and share flows, driven by tapping named sprites through
 * Game. Saving a drink twice writes one picture and one thumbnail each time; the favourites pages
 * list the newest first; delete asks first and removes both files. Share starts a chooser around a
 * send intent that carries the copied picture.
 */
package com.zalranex.android_make_smoothies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenlerix.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * File.list gives no set order, so the names are sorted to make the indexes follow file-name
	 * order.
	 */
	private static String[] names(String dir) {
		String[] n = new File(dir).list();
		Arrays.sort(n);
		return n;
	}

	@Test
	public void keptPicturesShowNewestFirstAndDeleteRemovesBothFiles() throws Exception {
		Game g = Game.start();
		g.toDrinking();
		for (int i = 0; i < 2; i++) {
			g.tap("ui02_btn_fav");
			g.waitFor(1);
			assertEquals(g.activity.getString(R.string.add_favorite_ok), g.dialog());
			g.tap("ui02_btn_yes");
		}
		String[] thumbs = names(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH);
		assertEquals(2, thumbs.length);
		assertEquals(2, names(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).length);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Only the bounds are decoded, which is enough to check the thumbnail is 300 by 400.
		BitmapFactory.decodeFile(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH + "/" + thumbs[0], o);
		assertEquals(300, o.outWidth);
		assertEquals(400, o.outHeight);

		g.tap("ui02_btn_home");
		g.tap("ui02_btn_yes");
		g.waitFor(3);
		g.tap("ui02_btn_fav");
		PageControl pages = (PageControl) g.find("ui04_pink myfav_frame").getParent();
		assertEquals(2, pages.getPageCount());
		String first = ((Sprite) pages.getPage(0).getChildren().get(0)).getTexture().getPath();
		// The first page shows the thumbnail whose name sorts last, and deleting from that page
		// leaves thumbs[0] as the only file.
		assertTrue(first.endsWith(thumbs[1]));

		g.tap("ui02_btn_close");
		assertEquals(g.activity.getString(R.string.delete_fav_content), g.dialog());
		// Answering no keeps both pages and files.
		g.tap("ui02_btn_no");
		assertEquals(2, pages.getPageCount());
		g.tap("ui02_btn_close");
		g.tap("ui02_btn_yes");
		assertEquals(1, pages.getPageCount());
		assertEquals(thumbs[0], names(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)[0]);
		assertEquals(1, names(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH).length);
		g.back();
		assertTrue(g.layer() instanceof com.zalranex.android_make_smoothies.layers.HomeLayer);
	}

	@Test
	public void shareSendsTheCopiedPicture() throws Exception {
		Game g = Game.start();
		g.toDrinking();
		g.tap("btn_share");
		g.waitFor(1);
		Intent chooser = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(g.activity.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + g.activity.getPackageName()));
		File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH), picture.getParentFile());
		assertTrue(picture.length() > 0);
		// Sharing leaves no modal dialog open on the Director.
		assertFalse(Director.getInstance().getTopModal() != null);
	}
}
