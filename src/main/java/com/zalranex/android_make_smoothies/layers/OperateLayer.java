/*
 * Hosts the step-by-step making flow: the constructor starts Step01, and initNecessaryInfo
 * supplies the background, the next-button image and position, and the next sound. Next clicks
 * play the sound and then defer to the base layer, and the back key always opens a restart dialog.
 * On resume the banner is shown when ads are enabled and removed when they are not.
 */
package com.zalranex.android_make_smoothies.layers;

import com.common.android.ads.BannerAds;
import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.R;
import com.zalranex.android_make_smoothies.step_layers.Step01;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;

public class OperateLayer extends BaseOperateLayer {


	private Sound soundNext;

	public OperateLayer() {
		super();
		// The next button gets the largest touch priority an int can hold.
		btn_next.setTouchPriority(Integer.MAX_VALUE);
		
		doFirstStep(new Step01(this));
	}
	@Override
	public void initNecessaryInfo() {
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
		
		soundNext = mAudio.newSound("audio/next.mp3");
		bgPath = "images/ui/defaultbg.jpg";
		btnPath = "images/ui/ui02_btn_next.png";
		btnX = 400;
		btnY = 410;
	}


	@Override
	public void completeAllStep() {
	}

	@Override
	public boolean onBack() {
		Dialog dialog = getDialog(context.getString(R.string.restart_title),context.getString(R.string.restart_message),DIALOG_RESTART);
		dialog.show(true);
		// Returns true so the back press is consumed while the dialog decides.
		return true;
	}

	@Override
	public void btnClick() {
		HomeActivity.playSound(soundNext, 1.0f);
		super.btnClick();
	}
	
	@Override
	public void resume(boolean isResumed) {
		
		// The banner state is set before the base resume runs.
		if(InAppBilling.isShowADs()){
			BannerAds.getInstance(context).show();
		} else {
			BannerAds.getInstance(context).remove();
		}
		
		super.resume(isResumed);
		
	}
	
	@Override
	protected void destory() {
		super.destory();
	}

}
