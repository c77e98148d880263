/*
 * Root scene whose back key asks the user to confirm quitting instead of popping the scene.
 * Confirming clears loaded textures, saves settings to shared preferences, dismisses the dialog,
 * ends the session and kills the process.
 */
package com.zenlerix.framework.scene;

import com.common.android.LaunchActivity;
import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.utils.TargetSelector;

/**
 * 回退按钮响应：退出应用
 */
public class HomeScene extends BaseScene {
	protected static final int DIALOG_EXIT = 1;
	protected static final int DIALOG_LOAD_IAB_INFO = 2;
	protected Dialog dialog;

	/**
	 * Setting currentLayer here meets the base class rule that back, resume and pause need a
	 * layer.
	 */
	public HomeScene(BaseLayer layer) {
		currentLayer = layer;
		addChild(layer);
	}

	@Override
	protected boolean onBackButton() {
		dialog = createDialog(DIALOG_EXIT);
		dialog.show(true);
		return true;
	}

	/**
	 * Only DIALOG_EXIT builds a dialog; any other id returns whatever the dialog field already
	 * holds.
	 */
	public Dialog createDialog(int id) {
		switch (id) {
		case DIALOG_EXIT: {
			String content;
			if (BaseApplication.IS_LINE_FEED) {
				content = "\n" + context.getString(R.string.exit_message);
			} else {
				content = context.getString(R.string.exit_message);
			}
			dialog = MKDialogFactory.getInstance().createDialog(context.getString(R.string.exit_title), content);
			// The dialog is passed as the click argument so btnOkClick can dismiss it; Cancel gets
			// no selector.
			dialog.addTwoColumnsButton(btnOk,// 设置确认按钮
					labelOk,// 设置确认文字
					new TargetSelector(this, // 点中后执行的函数
							"btnOkClick(Object)", new Object[] { dialog }),

					btnCancel,//取消按钮
					labelCancel,//取消按钮文字

					null);
			break;
		}
		}
		return dialog;
	}

	public void btnOkClick(Object d) {
		TextureManager.getInstance().removeAllTextures(); // 纹理管理器，把过去所有的都移除掉
		// Settings are written before the process is ended, and the cast below requires the
		// Director's context to be a LaunchActivity.
		AppSettings.getInstance().save(context.getSharedPreferences("myCustomSharedPrefs", 0));// 保存设置
		((Dialog) d).dismiss(true);
		((LaunchActivity) context).endSession();

		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackButton();

	}

}
