/*
 * Single shared holder of dialog appearance settings, and builder of popup dialogs from them.
 * Image paths and text style, size, width and color are set once, then read both by createDialog
 * and directly by scenes, which build their OK and Cancel buttons from the button paths. Callers
 * such as the exit scene get a bare dialog with a background, wrapped text and a pop-up animation,
 * and add their own buttons afterwards.
 */
package com.zenlerix.framework.widget;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

/**
 * dialog工厂类
 */
public class MKDialogFactory {

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance
	 * created here.
	 */
	public static MKDialogFactory instance = new MKDialogFactory();
	public String bgPath;
	/**
	 * When set, scenes switch to image-only OK and Cancel buttons with blank labels.
	 */
	public String bntCanclePath;
	public String btnOkPath;
	public String btnPath;
	public String dialog_text_style;
	private float w, h;
	public float dialog_text_size = 30f;// 默认值
	public float dialog_text_width = 380f;// 默认值
	private WYColor3B dialog_text_color = new WYColor3B(0, 0, 0);// 默认值


	public ArrayList<Dialog> dialogs = new ArrayList<Dialog> ();

	private MKDialogFactory() {

	}

	public static MKDialogFactory getInstance() {
		return instance;
	}

	public Dialog createDialog(
			String title,
			String content) {
		// The background texture is loaded from bgPath on every call.
		NinePatchSprite bg = NinePatchSprite.make(
				TextureManagerUtil.getInstance().createTexture(bgPath, null),
				WYRect.make(130f, 20f, 10f, 10f));

		// A base width or height of 640, in either orientation, raises the text size to 40 and the
		// wrap width to 450. This overwrites the fields, so values set earlier through the setters
		// are replaced from then on.
		if (BaseApplication.BASE_WIDTH == 640 || BaseApplication.BASE_HEIGHT == 640) {
			dialog_text_size = 40.0f;
			dialog_text_width = 450.0f;
		}
		Label label_content = Label.make(content, dialog_text_size, null,
				false, dialog_text_width, 1);
		label_content.setColor(dialog_text_color);
		if (dialog_text_style != null) {
			label_content.setFontPath(dialog_text_style, false);
		}
		// The content box stays 380 by 130, whatever wrap width was chosen above.
		label_content.setContentSize(380F, 130F);

		Dialog dialog = Dialog.make_3();// 确认取消按钮

		dialog.setBackground(bg);
		dialog.setBackgroundPadding(20, 20, 20, 30);
		
		dialog.setContent(label_content);
		dialog.setTransition(DialogPopupTransition.make());// 带动画效果
		
		dialog.autoRelease(true);

		return dialog;
	}

	public void set_label_contents(float w, float h) {
		this.w = w;
		this.h = h;
	}

	public void recycleDialog() {

	}

	public String getDialog_text_style() {
		return dialog_text_style;
	}

	public void setDialog_text_style(String dialog_text_style) {
		this.dialog_text_style = dialog_text_style;
	}

	public float getDialog_text_size() {
		return dialog_text_size;
	}

	public void setDialog_text_size(float dialog_text_size) {
		this.dialog_text_size = dialog_text_size;
	}

	public float getDialog_text_width() {
		return dialog_text_width;
	}

	public void setDialog_text_width(float dialog_text_width) {
		this.dialog_text_width = dialog_text_width;
	}

	public WYColor3B getDialog_text_color() {
		return dialog_text_color;
	}

	public void setDialog_text_color(WYColor3B dialog_text_color) {
		this.dialog_text_color = dialog_text_color;
	}

	public String getBgPath() {
		return bgPath;
	}

	public void setBgPath(String input_path) {
		this.bgPath = input_path;
	}

	/** The OK button's own image, or the button image when none is set. */
	public String getOkPath() {
		return btnOkPath != null ? btnOkPath : btnPath;
	}

	public void setOkPath(String btn_path) {
		this.btnOkPath = btn_path;
	}

	public String getBtnPath() {
		return btnPath;
	}

	public void setBtnPath(String btn_path) {
		this.btnPath = btn_path;
	}
	public void setBntCanclePath(String btn_path) {
		this.bntCanclePath = btn_path;
	}

	public String getCanclePath() { 
		return bntCanclePath;
	}

}
