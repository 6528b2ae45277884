/*
 * Single-icon title bar item: an ImageButton whose background tints translucent black on press or
 * focus and whose image is the item's drawable.
 */
package com.zenrarix.app.library.actionbar;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarix.app.library.actionbar.graphics.drawable.DrawableStateSet;

/**
 * 只有一个图标的按钮项，按下时背景变灰
 */
public class NormalActionBarItem extends ActionBarItem {

	@Override
	protected View createItemView() {
		ImageButton button = new ImageButton(mContext);
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		StateListDrawable background = new StateListDrawable();
		// StateListDrawable uses the first matching state, so pressed (alpha 0x22, about 13%) is
		// checked before focused (0x11, about 7%).
		background.addState(DrawableStateSet.ENABLED_PRESSED_STATE_SET, new ColorDrawable(0x22000000));
		background.addState(DrawableStateSet.ENABLED_FOCUSED_STATE_SET, new ColorDrawable(0x11000000));
		// The empty state set matches every state, so this transparent fallback must be added
		// last.
		background.addState(DrawableStateSet.EMPTY_STATE_SET, new ColorDrawable(0));
		button.setBackground(background);
		return button;
	}

	/**
	 * Called from getItemView after the view is created and from setDrawable afterwards, so the
	 * image always follows the latest drawable.
	 */
	@Override
	protected void onDrawableChanged() {
		((ImageButton) getItemView()).setImageDrawable(mDrawable);
	}
}
