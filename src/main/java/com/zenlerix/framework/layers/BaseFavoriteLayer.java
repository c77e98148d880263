/*
 * Shows the saved favorite pictures as a grid of thumbnails and lets the user open, delete, copy
 * to the album or share each one. Each favorite is two files with the same base name, a ".tn"
 * thumbnail in the thumbnail folder and a ".fvr" full image in the favorite folder. The lists
 * mFavoirteFileNames and texs hold the names and thumbnail textures in the same order, so one
 * index addresses both. Tapping an item stores its index in currentPicIndex and opens popLayer.
 * The delete, album and share actions then act on that index.
 */
package com.zenlerix.framework.layers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKFavoriteAdapter;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKScrollView;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseFavoriteLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	protected float[] pointX;
	protected float[] pointY;
	/**
	 * Read as {x, y} for the edit button's top-right corner, and only when editPath is non-null.
	 */
	protected float[] editPoint;

	/**
	 * One thumbnail texture per entry of mFavoirteFileNames, at the same index; deletePicture
	 * removes entries and destory recycles them.
	 */
	protected ArrayList<Texture2D> texs = new ArrayList<Texture2D>();

	protected ArrayList<String> mFavoirteFileNames;
	protected MKFavoriteAdapter adapter;

	protected MKGridView mGridView;

	protected String[] btnPaths;
	protected String editPath;
	protected PopLayer popLayer;

	/**
	 * Index 0 is the share subject, 1 the share body (the store link is appended), 2 and 3 the
	 * delete dialog title and message, 4 and 5 the album success and failure messages.
	 */
	protected String[] texts;

	public BaseFavoriteLayer() {
		super();
		initBaseFavorite();
	}

	public BaseFavoriteLayer(final WYColor4B c) {
		super(c);
		initBaseFavorite();
	}

	/**
	 * Runs from both constructors after this class's field initializers, so texs and bottomLayer
	 * already exist, but before any subclass field initializers, which would overwrite values a
	 * subclass sets in initNecessaryInfo.
	 */
	public void initBaseFavorite() {
		initNecessaryInfo();
		cleanStringCahe();

		// append the store link of the current platform to the share text
		switch (BaseApplication.PLATFORM) {
		case BaseActivity.PLATFORM_GOOGLE_PLAY:
			stringCache.append("\n")
					.append("https://play.google.com/store/apps/details?id=")
					.append(BaseApplication.appPackageName);
			break;
		case BaseActivity.PLATFORM_AMAZON:
			stringCache.append("\n")
					.append("http://www.amazon.com/gp/mas/dl/android?p=")
					.append(BaseApplication.appPackageName);
			break;
		}

		// texts[1] must already be set by initNecessaryInfo.
		texts[1] = texts[1] + stringCache.toString();

		// The scan must come first because initSprites loads textures in the order of the scanned
		// names.
		scanImageNames();
		initSprites();

		// The grid scrolls vertically, is anchored at its top-center and reports taps to
		// onItemClick.
		mGridView = new MKGridView();
		mGridView.setVertical(true);
		mGridView.setRelativeAnchorPoint(true);
		mGridView.setAnchor(0.5f, 1f);
		mGridView.setOnVewItemClick(this);

		addChild(bottomLayer, 1);

		// The edit button is optional; with anchor (1, 1), editPoint places its top-right corner,
		// and a tap calls editPic by name.
		if (editPath != null) {
			Button edit = Button.make(Sprite.make(Texture2D.make(editPath)),
					null, null, null, this, "editPic");
			edit.setAnchor(1, 1);
			edit.setPosition(editPoint[0], editPoint[1]);
			addChild(edit, 10);
		}
		autoRelease(true);
	}

	public abstract void initNecessaryInfo();

	/**
	 * Builds each path as thumbnail folder + separator + name + ".tn". It appends, so texs matches
	 * the names only if it starts empty.
	 */
	public void initSprites() {
		if (mFavoirteFileNames != null) {
			int s = mFavoirteFileNames.size();

			for (int i = 0; i < s; i++) {
				Texture2D tex = Texture2D
						.makeFile(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH
								+ File.separator
								+ mFavoirteFileNames.get(i) + ".tn");

				texs.add(tex);
			}
		}
	}

	/**
	 * Collects the names of all thumbnails in the favorite thumbnail folder,
	 * sorted newest first.
	 */
	public void scanImageNames() {
		// A reused list is cleared so that a rescan does not add names twice.
		if (mFavoirteFileNames == null) {
			mFavoirteFileNames = new ArrayList<String>();
		} else {
			mFavoirteFileNames.clear();
		}

		File f;

		try {
			f = new File(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH);
			File[] files = f.listFiles();

			if (files != null) {
				for (int i = files.length - 1; i >= 0; i--) {
					File file = files[i];
					String filepath = file.getAbsolutePath();
					cleanStringCahe();
					stringCache.append(filepath);

					// For an absolute path ending in "/123.tn", the name kept is "123", the text
					// between the last separator and ".tn". Files without that ending are skipped.
					if (filepath.endsWith(".tn"))
						mFavoirteFileNames.add(stringCache
								.substring(stringCache
										.lastIndexOf(File.separator) + 1,
										stringCache.indexOf(".tn")));
				}
			}
			// Each name is parsed as a long, so a non-numeric name throws NumberFormatException,
			// which the catch below absorbs. A missing folder makes listFiles return null and
			// leaves the list empty.
			favorImgSort(mFavoirteFileNames);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Toggles the adapter's edit mode and redraws it. With no items it does nothing. adapter must
	 * be set by then.
	 */
	public void editPic() {
		if (adapter.getCount() == 0)
			return;

		adapter.setEdit(!adapter.isEdit());
		adapter.notifyDataSetChanged();
	}

	public void showDeleteDialog() {
		Dialog delete = MKDialogFactory.getInstance().createDialog(texts[2],
				texts[3]);
		// With a cancel image path in the dialog factory, both buttons get a blank label;
		// otherwise the shared labels are used. The selector strings call comfirmDelete and
		// cancelDelete by name with the dialog as the argument, so those names and the Object
		// parameter must stay as they are.
		if (MKDialogFactory.getInstance().bntCanclePath != null) {
			delete.addTwoColumnsButton(btnOk, (Label) Label.make(" ")
					.autoRelease(), new TargetSelector(this,
					"comfirmDelete(Object)",
					new Object[] { delete }), btnCancel, (Label) Label
					.make(" ").autoRelease(), new TargetSelector(this,
					"cancelDelete(Object)",
					new Object[] { delete }));
		} else {
			delete.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this,
					"comfirmDelete(Object)",
					new Object[] { delete }), btnCancel, labelCancel,
					new TargetSelector(this,
							"cancelDelete(Object)",
							new Object[] { delete }));
		}
		
		delete.show(true);
	}

	public void showAlbumDialog(final boolean isSuccess) {
		Dialog album;
		// isSuccess picks texts[4] or texts[5]. The single button has no selector, so no method of
		// this layer runs when it is pressed.
		if (isSuccess) {
			album = MKDialogFactory.getInstance().createDialog(null, texts[4]);
		} else {
			album = MKDialogFactory.getInstance().createDialog(null, texts[5]);
		}
		if (MKDialogFactory.getInstance().bntCanclePath != null) {
			album.addButton(btnOk,
					(Label) Label.make(" ").autoRelease(), null);
		} else {
			album.addButton(btnOk, labelOk, null);
		}
		album.show(true);
	}

	public void cancelDelete(Object d) {
		((Dialog) d).dismiss(true);
	}

	/**
	 * Dismisses the dialog first, then deletes the entry chosen by btn_delete.
	 */
	public void comfirmDelete(Object d) {
		((Dialog) d).dismiss(true);
		deletePicture();
	}

	/**
	 * -1 means no selection. It must hold a valid index before deletePicture, addToAlbum or
	 * sharePicture, or get throws IndexOutOfBoundsException.
	 */
	protected int currentPicIndex = -1;

	/**
	 * Deletes the thumbnail and then the full image. It returns false at the first failed delete
	 * and leaves both lists as they were. On success it removes the entry from both lists at the
	 * same index, refreshes the adapter and clears the selection.
	 */
	public boolean deletePicture() {
		cleanStringCahe();
		stringCache
				.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)
				.append(File.separator)
				.append(mFavoirteFileNames.get(currentPicIndex)).append(".tn");
		if (!deleteBitmap(stringCache.toString())) {
			return false;
		}

		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
				.append(File.separator)
				.append(mFavoirteFileNames.get(currentPicIndex)).append(".fvr");
		if (!deleteBitmap(stringCache.toString())) {
			return false;
		}

		mFavoirteFileNames.remove(currentPicIndex);
		// remove(int) removes by position, which keeps texs aligned with the names.
		texs.remove(currentPicIndex);

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		currentPicIndex = -1;
		return true;
	}

	/**
	 * Copies the full image into the album folder as name + ".jpg", where -1 from copyFile means
	 * failure. On success it asks the media scanner to index the copy. Either way it shows the
	 * result dialog.
	 */
	public boolean addToAlbum() {
		String fileName = mFavoirteFileNames.get(currentPicIndex);
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
				.append(File.separator).append(fileName).append(".fvr");
		String srcFilePath = stringCache.toString();

		cleanStringCahe();
		stringCache.append(fileName).append(".jpg");

		if (AndroidFileIO.copyFile(srcFilePath,
				BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH,
				stringCache.toString()) == -1) {
			showAlbumDialog(false);
			return false;
		} else {
			// stringCache still holds "name.jpg" from the copy step, so the URI points at the
			// copied file.
			Uri data = Uri.parse("file://"
					+ BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH + "/"
					+ stringCache.toString());
			((Activity) context).sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
			Log.v("data", "" + data);
			showAlbumDialog(true);
			return true;
		}
	}

	/**
	 * Copies the full image into the share folder as name.jpg and opens a send chooser with
	 * texts[0] as subject, texts[1] as body and the copy as stream. It returns false if the copy
	 * fails or no activity handles the chooser.
	 */
	public boolean sharePicture() {
		String fileName = mFavoirteFileNames.get(currentPicIndex);
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
				.append(File.separator).append(fileName).append(".fvr");
		String srcFilePath = stringCache.toString();

		cleanStringCahe();
		stringCache.append(fileName).append(".jpg");

		if (AndroidFileIO.copyFile(srcFilePath,
				BaseApplication.EXTERNAL_FOLDER_SHARE_PATH,
				stringCache.toString()) != -1) {
			cleanStringCahe();
			// Rebuilds the full path of the file just copied.
			stringCache
					.append(AndroidFileIO.join(
							BaseApplication.EXTERNAL_FOLDER_SHARE_PATH,
							fileName)).append(".jpg");

			try {
				File file = new File(stringCache.toString());
				Intent intent = new Intent(
						android.content.Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, texts[0]);
				intent.putExtra(
						android.content.Intent.EXTRA_TEXT, texts[1]);
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				context.startActivity(Intent.createChooser(intent, context
						.getString(R.string.choose_client)));
				return true;
			} catch (ActivityNotFoundException ex) {
			}
		}

		return false;
	}

	/**
	 * Pairwise swap sort into descending numeric order, O(n²). For example, ["100","300","200"]
	 * becomes ["300","100","200"] on i=0, then ["300","200","100"] on i=1.
	 */
	public void favorImgSort(ArrayList<String> arr) {
		for (int i = 0; i < arr.size(); i++) {
			for (int j = i + 1; j < arr.size(); j++) {
				if (Long.valueOf(arr.get(i)) < Long.valueOf(arr.get(j))) {
					String temp = arr.get(j);
					arr.set(j, arr.get(i));
					arr.set(i, temp);
				}
			}
		}
	}

	/**
	 * Records the tapped item before the dialog opens, so confirming deletes that entry.
	 */
	public void btn_delete(int position) {
		currentPicIndex = position;
		showDeleteDialog();
	}

	@Override
	public void onItemClick(int position, Button convertView) {
		// Taps are ignored in edit mode. Otherwise bottomLayer is disabled while the popup shows,
		// and onBack re-enables it.
		if (!adapter.isEdit()) {
			bottomLayer.setEnabled(false);
			String texPath = BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH
					+ File.separator + mFavoirteFileNames.get(position) + ".fvr";
			popLayer.setAlbumLayer(texPath);
			popLayer.setVisible(true);
			currentPicIndex = position;
		}
	}

	@Override
	protected void destory() {
		super.destory();
		// Recycles the thumbnail textures after the base cleanup.
		mTextureManagerUtil.recycle(texs, false);
	}

	@Override
	public boolean onBack() {
		// Back first closes an open popup and consumes the event; only then does it fall through
		// to the base handling.
		if (popLayer != null && popLayer.isVisible()) {
			popLayer.closePopLayer();
			bottomLayer.setEnabled(true);
			return true;
		} else {
			return super.onBack();
		}
	}

	/**
	 * Returns true only when the path is an existing regular file and the delete succeeds.
	 * Directories, missing files and exceptions give false.
	 */
	private boolean deleteBitmap(final String filePath) {
		final File file = new File(filePath);
		try {
			if (file.isFile() && file.exists()) {
				return file.delete();
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Created before initBaseFavorite runs because field initializers precede the constructor
	 * body; it is added at z-order 1.
	 */
	public BaseLayer bottomLayer = new BaseLayer() {
	};

}
