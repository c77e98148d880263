/*
 * Builds reusable engine actions: a looping pulse and a slide-through animation.
 */
package com.zalranex.android_make_smoothies;

import com.zenlerix.framework.app.base.BaseApplication;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;

public class ActionCreate {
	public static Action createScale() {
		// Scale goes 1.0 to 1.1, then to 0.9, then back to 1.0 over 0.4 + 0.8 + 0.4 = 1.6 s; it
		// ends at 1.0, so the repeat loops without a jump.
		ScaleTo scale1 = ScaleTo.make(0.4f, 1.0f, 1.1f);
		ScaleTo scale2 = ScaleTo.make(0.8f, 1.1f, 0.9f);
		ScaleTo scale3 = ScaleTo.make(0.4f, 0.9f, 1.0f);
		Sequence actions = Sequence.make(scale1, scale2, scale3);
		return RepeatForever.make(actions);
	}

	public static Action createEatAction() {
		// Slides in from 178 units past the right edge to the centre at height minus 130, waits
		// 0.8 s, then slides out to -178 past the left edge, 1.8 s in all.
		MoveTo in = (MoveTo) MoveTo.make(0.5f,
				BaseApplication.BASE_WIDTH + 178.0f,
				BaseApplication.BASE_HEIGHT - 130.0f,
				BaseApplication.BASE_WIDTH / 2.0f, BaseApplication.BASE_HEIGHT
						- 130.0f).autoRelease();
		DelayTime delay = (DelayTime) DelayTime.make(0.8f).autoRelease();
		MoveTo out = (MoveTo) MoveTo.make(0.5f,
				BaseApplication.BASE_WIDTH / 2.0f, BaseApplication.BASE_HEIGHT
						- 130.0f, -178.0f, BaseApplication.BASE_HEIGHT - 130.0f)
				.autoRelease();
		return (Action) Sequence.make(in, delay, out).autoRelease();
	}

}
