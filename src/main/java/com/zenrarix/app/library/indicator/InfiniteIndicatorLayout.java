/*
 * Auto-advancing image carousel: a ViewPager fed by the inner RecyleAdapter, with a row of dots
 * overlaid at the bottom center. A main-thread Handler reposts a task every 4 seconds that moves
 * to the next page and wraps from the last page to the first. Dots are rebuilt whenever a page is
 * selected, a slider is added or all sliders are cleared. Scrolling starts only on startAutoScroll
 * and stops when the view leaves its window; reattaching does not restart it.
 */
package com.zenrarix.app.library.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrarix.app.library.indicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片页，底部圆点指示当前页；翻到最后一页后回到第一页
 */
public class InfiniteIndicatorLayout extends FrameLayout {

	/**
	 * Has one value; setIndicatorPosition sets bottom-center gravity whatever value it receives.
	 */
	public enum IndicatorPosition {
		Center_Bottom
	}

	/**
	 * Milliseconds between page advances, also the delay before the first one.
	 */
	private static final long INTERVAL = 4000;

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final RecyleAdapter mAdapter = new RecyleAdapter();
	/**
	 * Bound to the main looper so the scroll task changes views on the UI thread wherever the
	 * layout is built.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guards startAutoScroll so repeated calls don't post the task twice and double the speed.
	 */
	private boolean mAutoScroll;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 pages nothing moves, yet the task still reposts, so scrolling begins
			// once pages exist; with 3 pages at index 2, (2 + 1) % 3 = 0 returns to the first.
			if (mAdapter.getCount() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount());
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public InfiniteIndicatorLayout(Context context) {
		this(context, null);
	}

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(mAdapter);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		// Fires for both swipes and the timer's setCurrentItem, keeping the highlighted dot on the
		// current page.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	/**
	 * The adapter change comes first, so the dot rebuild sees the new page count.
	 */
	public void addSlider(BaseSliderView slider) {
		mAdapter.addSlider(slider);
		updateIndicator();
	}

	public RecyleAdapter getRecyleAdapter() {
		return mAdapter;
	}

	/**
	 * The cast holds because mIndicator was added with FrameLayout.LayoutParams in the
	 * constructor; requestLayout applies the changed gravity.
	 */
	public void setIndicatorPosition(IndicatorPosition position) {
		((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mIndicator.requestLayout();
	}

	public void startAutoScroll() {
		if (!mAutoScroll) {
			mAutoScroll = true;
			mHandler.postDelayed(mScrollTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the callbacks stops the task from running after detach and keeps the handler
		// from holding this view; clearing the flag lets startAutoScroll post again later.
		mHandler.removeCallbacks(mScrollTask);
		mAutoScroll = false;
	}

	private void updateIndicator() {
		// All dots are rebuilt from scratch, so their number always equals the page count.
		mIndicator.removeAllViews();
		// 6dp in pixels, 12px at density 2.0; each dot gets half that as side margins and the full
		// size above and below.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current page's dot is fully opaque; the others are white at alpha 0x99, about
			// 60%.
			dot.setColor(i == mViewPager.getCurrentItem() ? 0xFFF20C52 : 0x99FFFFFF);
			View view = new View(getContext());
			view.setBackground(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mIndicator.addView(view, lp);
		}
	}

	/**
	 * 轮播页的适配器
	 */
	public class RecyleAdapter extends PagerAdapter {
		private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();

		/**
		 * Package-private, so outside callers go through addSlider on the layout, which also
		 * refreshes the dots.
		 */
		void addSlider(BaseSliderView slider) {
			mSliders.add(slider);
			notifyDataSetChanged();
		}

		/**
		 * Also rebuilds the dots, which leaves none once the list is empty.
		 */
		public void removeAllSliders() {
			mSliders.clear();
			notifyDataSetChanged();
			updateIndicator();
		}

		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and recreate every live page, so adds
			// and clears show at once at the cost of rebuilding pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mSliders.get(position).getView();
			// After the first pass the view has a listener, so a page instantiated again is not
			// wrapped twice.
			if (!view.hasOnClickListeners()) {
				// ViewPager接走了触摸，没有自己点击事件的页把点击交给本布局的监听
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performClick();
					}
				});
			}
			// The returned view is the key that isViewFromObject compares by identity and
			// destroyItem later removes.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
