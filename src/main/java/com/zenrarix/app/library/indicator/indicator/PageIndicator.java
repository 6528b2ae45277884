package com.zenrarix.app.library.indicator.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 指示器样式
	 */
	public enum IndicatorType {
		// 默认样式
		DEFAULT,
		// 动画-直线
		ANIM_LINE,
		// 动画-圆
		ANIM_CIRCLE
	}

	/**
	 * 设置ViewPager
	 *
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * 设置ViewPager当前显示页面
	 *
	 * @param view
	 * @param initialPosition
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 设置显示焦点
	 *
	 * @param item
	 */
	public void setCurrentItem(int item);

	/**
	 * 指定ViewPager的OnPageChangeListener监听器
	 *
	 * @param listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 图片加载通知.
	 */
	public void notifyDataSetChanged();
}
