package com.zenlerix.framework.layers;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.scene.GameScene;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * The game scene's first layer: a background, the current step over it and a next button. When the
 * steps are done it hands the game scene on to the layer the last step named.
 */
public abstract class BaseOperateLayer extends BaseLayer {
	protected String bgPath;
	protected String btnPath;
	protected int btnX, btnY;
	protected Button btn_next;
	protected GameScene gameScene;
	protected StepLayer currentStep;
	protected BaseLayer nextLayer;

	public BaseOperateLayer() {
		// Runs first, since the lines below use bgPath, btnPath, btnX and btnY.
		initNecessaryInfo();
		Sprite bg = Sprite.make(mTextureManagerUtil.createTexture(bgPath, null));
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		// Background at z 0, steps at 1, the button at 10.
		addChild(bg, 0);
		btn_next = Button.make(Sprite.make(Texture2D.make(btnPath)), null, null, null, this, "btnClick");
		btn_next.setPosition(btnX, btnY);
		// The steps lead on by themselves; the button shows only when a step asks for it.
		btn_next.setVisible(false);
		addChild(btn_next, 10);
	}

	/** Sets bgPath, btnPath, btnX, btnY, the labels and the sounds. */
	public abstract void initNecessaryInfo();

	/** Called when the last step is done, before the next layer shows. */
	public abstract void completeAllStep();

	public void doFirstStep(StepLayer step) {
		currentStep = step;
		// currentStep must be set before btnClick, resume, pause or reset reach it.
		addChild(step, 1);
	}

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}

	public void setNextLayer(BaseLayer next) {
		nextLayer = next;
	}

	/** Next: the current step ends and the game scene goes on to the next layer. */
	public void btnClick() {
		// Nothing happens until a step names the next layer with OperateEndToDecoration.
		if (nextLayer == null)
			return;
		// The step ends and is removed before completeAllStep, then the next layer is added.
		currentStep.End();
		removeChild(currentStep, true);
		completeAllStep();
		if (nextLayer instanceof BaseDecorationLayer)
			((BaseDecorationLayer) nextLayer).gameScene = gameScene;
		gameScene.addLayer(nextLayer, true);
	}

	@Override
	public void resume(boolean isResumed) {
		if (currentStep != null)
			currentStep.resume(isResumed);
	}

	@Override
	public void pause() {
		if (currentStep != null)
			currentStep.pause();
	}

	@Override
	public void reset() {
		if (currentStep != null)
			currentStep.reset();
	}

	@Override
	public void btnOkClick_new(Object data) {
		super.btnOkClick_new(data);
		if (Integer.valueOf(DIALOG_RESTART).equals(data))
			BaseActivity.popScene();
	}
}
