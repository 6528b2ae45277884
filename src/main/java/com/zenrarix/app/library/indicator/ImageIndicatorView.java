/*
 * Paging container that wraps a ViewPager and feeds it views in the order they are added. It
 * passes its view list to a ViewPagerAdapter and notifies that adapter after each add.
 */
package com.zenrarix.app.library.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrarix.app.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片翻页：每页一个视图，按添加顺序
 */
public class ImageIndicatorView extends FrameLayout {
	private final List<View> viewList = new ArrayList<View>();
	private final ViewPager viewPager;
	/**
	 * Field initializers run before the constructor body, so the adapter already exists when the
	 * pager receives it.
	 */
	private final ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageIndicatorView(Context context) {
		this(context, null);
	}

	/**
	 * Returns the field itself; adding through it directly skips the notify that addViewItem
	 * performs.
	 */
	public List<View> getViewList() {
		return viewList;
	}

	public void addViewItem(View view) {
		viewList.add(view);
		// The pager needs this notify after every change, or it keeps a stale page count.
		adapter.notifyDataSetChanged();
	}
}
