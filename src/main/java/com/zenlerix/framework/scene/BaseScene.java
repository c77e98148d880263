/*
 * Base scene that keeps one active layer and routes the back key through it: the layer first, then
 * an optional listener, and only if both decline is the scene popped. The constructor builds
 * shared OK and Cancel buttons from the dialog factory's image paths, so those paths must be set
 * before any scene is created.
 */
package com.zenlerix.framework.scene;

import android.content.Context;

import com.zalranex.android_make_smoothies.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class BaseScene extends Scene{
	public interface OnSceneBackListener{
		public boolean onSceneBack();
	}
	protected OnSceneBackListener onSceneBackListener = null;
	/**
	 * Subclasses must assign this before back, resume or pause events arrive, since each of those
	 * dereferences it without a check.
	 */
	protected BaseLayer currentLayer = null;
	protected Context context = Director.getInstance().getContext();
	
	protected Label labelOk;
	protected Label labelCancel;
	protected Button btnOk;
	protected Button btnCancel;
	
	public BaseScene(){
		//此处初始化OK CANCEL按钮
		if (MKDialogFactory.getInstance().bntCanclePath != null){//有图片时以图片为优先，不重新设置文字
			labelOk = Label.make(" ");
			labelCancel = Label.make(" ");
			btnOk = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().getOkPath())), null, null, null);
			btnCancel = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().bntCanclePath)), null, null, null);			
		} else {
			labelOk = Label.make(context.getString(R.string.alert_dialog_yes), 30f);
			labelCancel = Label.make(context.getString(R.string.alert_dialog_no), 30f);
			btnOk = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null, null, null);
			btnCancel = Button.make(Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)), null, null, null);
		}				
	}
	
	@Override
	protected boolean onBackButton() {
		// Always returns true, so the engine treats the back key as handled even when the scene is
		// popped.
		if(!currentLayer.onBack())
		{
			if(onSceneBackListener==null || !onSceneBackListener.onSceneBack())
			{
				BaseActivity.popScene();
			}
		}
		return true;
		
	}
	public OnSceneBackListener getOnSceneBackListener() {
		return onSceneBackListener;
	}
	public void setOnSceneBackListener(OnSceneBackListener onSceneBackListener) {
		this.onSceneBackListener = onSceneBackListener;
	}

	public BaseLayer getCurrentLayer() {
		return currentLayer;
	}

	
	public void onResume(boolean toResume){
		getCurrentLayer().resume(toResume);
	}
	public void onPause(){
		getCurrentLayer().pause();
	}
	
}
