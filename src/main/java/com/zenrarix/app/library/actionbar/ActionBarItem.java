/*
 * Base for title bar items: a subclass creates its view on first request and updates it whenever
 * the drawable changes. The Context arrives through the package-private setContext before any
 * drawable can be set.
 */
package com.zenrarix.app.library.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 标题栏右侧的按钮项，由 ActionBar.newActionBarItem 创建
 */
public abstract class ActionBarItem {
	protected Context mContext;
	protected Drawable mDrawable;
	private View mItemView;
	private int mItemId;

	void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Needs mContext, so it works only on items from ActionBar.newActionBarItem; before the view
	 * exists it just stores the drawable, which getItemView applies later. Returns this for
	 * chaining.
	 */
	public ActionBarItem setDrawable(int resId) {
		mDrawable = mContext.getResources().getDrawable(resId);
		if (mItemView != null) {
			onDrawableChanged();
		}
		return this;
	}

	public View getItemView() {
		// The view is assigned before onDrawableChanged runs, so a subclass calling getItemView
		// from there gets this view back without creating another.
		if (mItemView == null) {
			mItemView = createItemView();
			onDrawableChanged();
		}
		return mItemView;
	}

	public int getItemId() {
		return mItemId;
	}

	void setItemId(int itemId) {
		mItemId = itemId;
	}

	protected abstract View createItemView();

	protected abstract void onDrawableChanged();
}
