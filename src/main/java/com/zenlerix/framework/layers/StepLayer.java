package com.zenlerix.framework.layers;

/**
 * One step of the game scene's operate layer. A step that hands on to another layer names it with
 * OperateEndToDecoration before the operate layer's next.
 */
public abstract class StepLayer extends BaseLayer {
	protected BaseOperateLayer mOperateParent;

	public StepLayer(BaseOperateLayer operateParent) {
		mOperateParent = operateParent;
	}

	/** The layer the game goes on to after the last step. */
	public void OperateEndToDecoration(BaseLayer decoration) {
		// Until this is called, the operate layer's next button does nothing.
		mOperateParent.setNextLayer(decoration);
	}

	/** Ends the step: it releases what it made. */
	public abstract void End();
}
