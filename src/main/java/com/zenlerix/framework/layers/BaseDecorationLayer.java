package com.zenlerix.framework.layers;

import android.graphics.Bitmap;

import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * The decoration screen: a list of categories over a grid of the chosen category's icons (from
 * BaseApplication.type_icons), next and reset buttons, and the container the decorations go in.
 * A grid item that is not free opens the shop.
 */
public abstract class BaseDecorationLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	protected ArrayList<Texture2D> lvItems = new ArrayList<Texture2D>();
	protected float lvX, lvY;
	protected String nextPath, resetPath;
	protected float nextX, nextY, resetX, resetY;
	protected String[] mCategoriesNames;
	protected ArrayList<Texture2D> currentTexs;
	protected MKSimpleAdapter gvAdapter;
	protected MKListView mListView;
	protected MKGridView mGridView;
	/**
	 * An empty anonymous subclass, since BaseLayer is abstract.
	 */
	protected BaseLayer topLayer = new BaseLayer() {
	};
	protected Button btnNext;
	protected Button btnReset;
	protected Sprite eatSpriteContainer;
	protected GameScene gameScene;
	/** The category whose icons the grid shows. */
	protected int currentCategory = -1;

	public BaseDecorationLayer() {
		// Runs first: the steps below read eatSpriteContainer, lvX, lvY and the button paths it
		// sets; without the container the next line throws.
		initNecessaryInfo();
		eatSpriteContainer.setAnchor(0, 0);
		eatSpriteContainer.setPosition(0, 0);
		// Z-order: container 3, topLayer 5, buttons 6, so list and grid sit over the decorations
		// and the buttons over all.
		addChild(eatSpriteContainer, 3);

		mListView = new MKListView();
		mListView.setPosition(lvX, lvY);
		mListView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			@Override
			public void onItemClick(int position, Button convertView) {
				openCategory(position);
			}
		});
		// Within topLayer the list (3) draws over the grid (2).
		topLayer.addChild(mListView, 3);

		mGridView = new MKGridView();
		mGridView.setVertical(true);
		mGridView.setRelativeAnchorPoint(true);
		// Hidden until a category is picked.
		mGridView.setVisible(false);
		topLayer.addChild(mGridView, 2);
		addChild(topLayer, 5);

		// The button calls next() by name, as btnReset calls btn_reset(); renaming either method
		// breaks its button.
		btnNext = Button.make(Sprite.make(Texture2D.make(nextPath)), null, null, null, this, "next");
		btnNext.setPosition(nextX, nextY);
		addChild(btnNext, 6);
		btnReset = Button.make(Sprite.make(Texture2D.make(resetPath)), null, null, null, this, "btn_reset");
		btnReset.setPosition(resetX, resetY);
		addChild(btnReset, 6);
	}

	/**
	 * A category of the list: the grid shows its icons, or hides when it already shows them.
	 */
	private void openCategory(int position) {
		// A second tap on the open category closes the grid.
		if (mGridView.isVisible() && currentCategory == position) {
			mGridView.setVisible(false);
		} else {
			currentCategory = position;
			// null when type_icons has no entry for the name.
			currentTexs = BaseApplication.type_icons.get(mCategoriesNames[position]);
			gvAdapter.changeContent(currentTexs, InAppBilling.getCategory(mCategoriesNames[position]));
			mGridView.setVisible(true);
		}
		// Runs whether the grid opened or closed.
		clickListView(position);
	}

	/**
	 * An icon of the grid: a free one is used, one that is not opens the shop.
	 */
	@Override
	public void onItemClick(int position, Button convertView) {
		// Reached only from the grid, which shows only after openCategory set currentCategory.
		String name = mCategoriesNames[currentCategory];
		// The grid closes on every pick, free or not.
		mGridView.setVisible(false);
		if (InAppBilling.getCategory(name).isFree(position)) {
			onGridViweItemClick(position, name);
		} else {
			gotoShop();
		}
	}

	/** Sets lvItems, the positions and paths of the buttons, eatSpriteContainer and the labels. */
	public abstract void initNecessaryInfo();

	public abstract void clickListView(int position);

	public abstract void onGridViweItemClick(int position, String categoriesName);

	public abstract void next();

	public abstract void btn_reset();

	public abstract void gotoShop();

	public abstract void screenShotToNext(Bitmap bmp);

	@Override
	public void btnOkClick_new(Object data) {
		super.btnOkClick_new(data);
		// Comparing through Integer.valueOf leaves data of any other type, or null, without
		// effect.
		if (Integer.valueOf(DIALOG_RESTART).equals(data))
			BaseActivity.popScene();
	}
}
