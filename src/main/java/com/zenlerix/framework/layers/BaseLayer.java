package com.zenlerix.framework.layers;

import android.app.Activity;
import android.content.Context;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Base of every layer of the game: context, texture util, audio, the OK/Cancel dialog controls and
 * the hooks that scenes call (resume, pause, onBack, reset, destory when the layer leaves the
 * running scene).
 */
public abstract class BaseLayer extends Layer {
	/** Dialog types of getDialog: OK restarts (leaves the game) or resets the layer. */
	public static final int DIALOG_RESTART = 1;
	public static final int DIALOG_RESET = 2;

	/**
	 * Field initialisers run before the constructor body, so initDialogButtons can use context.
	 */
	protected Context context = Director.getInstance().getContext();
	protected TextureManagerUtil mTextureManagerUtil = TextureManagerUtil.getInstance();
	/**
	 * The Director's context must be an Activity, or this cast throws ClassCastException.
	 */
	protected Audio mAudio = AndroidAudio.getInstance((Activity) context);
	protected StringBuilder stringCache = new StringBuilder();

	protected Label labelOk;
	protected Label labelCancel;
	protected Button btnOk;
	protected Button btnCancel;

	public BaseLayer() {
		initDialogButtons();
	}

	public BaseLayer(WYColor4B color) {
		super(color);
		initDialogButtons();
	}

	/**
	 * The same controls as BaseScene: the button images (OK's own when set) carry the words when a
	 * cancel image is set.
	 */
	private void initDialogButtons() {
		MKDialogFactory f = MKDialogFactory.getInstance();
		// With a cancel image the words are on the images, so the labels hold a single space.
		if (f.bntCanclePath != null) {
			labelOk = Label.make(" ");
			labelCancel = Label.make(" ");
			btnOk = Button.make(Sprite.make(Texture2D.make(f.getOkPath())), null, null, null);
			btnCancel = Button.make(Sprite.make(Texture2D.make(f.bntCanclePath)), null, null, null);
		} else {
			labelOk = Label.make(context.getString(R.string.alert_dialog_yes), 30f);
			labelCancel = Label.make(context.getString(R.string.alert_dialog_no), 30f);
			// Without a cancel image both buttons share one image and the labels give yes and no.
			btnOk = Button.make(Sprite.make(Texture2D.make(f.btnPath)), null, null, null);
			btnCancel = Button.make(Sprite.make(Texture2D.make(f.btnPath)), null, null, null);
		}
	}

	/**
	 * Empties the shared builder for reuse without a new allocation.
	 */
	protected void cleanStringCahe() {
		stringCache.delete(0, stringCache.length());
	}

	/**
	 * An OK/Cancel dialog; OK calls btnOkClick_new with the type, Cancel only closes it.
	 */
	public Dialog getDialog(String title, String content, int type) {
		Dialog dialog = MKDialogFactory.getInstance().createDialog(title, content);
		// The selector calls btnOkClick_new(Object) by this signature, with the type boxed as its
		// one argument; renaming it breaks OK.
		dialog.addTwoColumnsButton(btnOk, labelOk, new TargetSelector(this, "btnOkClick_new(Object)", new Object[] { type }),
				btnCancel, labelCancel, null);
		return dialog;
	}

	/**
	 * OK of a getDialog dialog; a reset dialog resets the layer. Layers that leave the game on a
	 * restart do so in their override.
	 */
	public void btnOkClick_new(Object data) {
		// Data of another type, or null, is ignored.
		if (Integer.valueOf(DIALOG_RESET).equals(data))
			reset();
	}

	/** Shows the banner ad while ads show. */
	public void showADs() {
		// Checked on each call, so after any purchase no new banner is shown.
		if (InAppBilling.isShowADs())
			BannerAds.getInstance(context).show();
	}

	/** Density-independent pixels as pixels. */
	public int DP(int dp) {
		// Truncated toward zero: 10 dp at density 1.5 gives 15, 3 dp gives 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void jOnExit() {
		super.jOnExit();
		// Every layer's destory runs when it leaves the running scene; subclasses override
		// destory, not jOnExit.
		destory();
	}

	public void resume(boolean isResumed) {
	}

	public void pause() {
	}

	/** The back key; true when the layer handled it. */
	public boolean onBack() {
		return false;
	}

	public void reset() {
	}

	/** Called when the layer leaves the running scene. */
	protected void destory() {
	}

	/** Called when a game scene takes the layer off. */
	public void onRemoved() {
	}

	/** Called when a game scene shows the layer again. */
	public void onReAdd() {
	}

	public void onLock(boolean isLock) {
	}

	public void setVoice(boolean soundOn) {
	}

	/** A screenshot asked by the layer is written to path. */
	public void completeScreenShot(String path) {
	}
}
