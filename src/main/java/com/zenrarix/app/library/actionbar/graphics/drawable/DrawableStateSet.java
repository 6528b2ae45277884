/*
 * Fixed drawable state arrays: an empty set, an enabled-and-pressed pair and an
 * enabled-and-focused pair, for matching against view states.
 */
package com.zenrarix.app.library.actionbar.graphics.drawable;

/**
 * 标记没有被选中Drawable
 */
public class DrawableStateSet {

	public static final int[] EMPTY_STATE_SET = {};
	/**
	 * 按下
	 */
	public static final int[] ENABLED_PRESSED_STATE_SET = { android.R.attr.state_enabled, android.R.attr.state_pressed, };
	/**
	 * 点击获取焦点
	 */
	public static final int[] ENABLED_FOCUSED_STATE_SET = { android.R.attr.state_enabled, android.R.attr.state_focused, };
}
