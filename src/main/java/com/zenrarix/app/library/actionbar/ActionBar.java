/*
 * Title bar built entirely in code: a back label, a title that fills the remaining width, and a
 * right-aligned strip of icon items. Every click goes to one listener as a position, -1 for back
 * and the add order for items, so callers switch on that number. Items come from newActionBarItem,
 * which gives them the Context, and are then placed with addItem.
 */
package com.zenrarix.app.library.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏：左侧返回(位置 -1)，中间标题，右侧按钮项(位置按添加顺序 0、1…)
 */
public class ActionBar extends LinearLayout {

	public interface OnActionBarListener {
		void onActionBarItemClicked(int position);
	}

	private final TextView mTitle;
	private final LinearLayout mItems;
	private final List<ActionBarItem> mItemList = new ArrayList<ActionBarItem>();
	private OnActionBarListener mListener;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.color_white));
		// 48dp converted to pixels; at density 2.0 this gives 96, which also sets the item square
		// size and the back padding.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		setMinimumHeight(height);

		TextView back = new TextView(context);
		back.setText("返回");
		back.setGravity(Gravity.CENTER);
		back.setTextColor(getResources().getColor(R.color.BasicTextColor));
		// Horizontal padding is a quarter of the bar height, 24px at density 2.0.
		back.setPadding(height / 4, 0, height / 4, 0);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onActionBarItemClicked(-1);
				}
			}
		});
		addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setTextColor(getResources().getColor(R.color.BasicTextColor));
		mTitle.setSingleLine();
		// Zero width with weight 1 makes the title take all the space left between back and items.
		addView(mTitle, new LayoutParams(0, height, 1));

		mItems = new LinearLayout(context);
		// Minimum width is twice the back padding plus the bar height, 48 + 96 = 144px at density
		// 2.0, reserved even when no items exist.
		mItems.setMinimumWidth(back.getPaddingLeft() * 2 + height);
		mItems.setGravity(Gravity.RIGHT);
		addView(mItems, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Reflection needs an accessible no-argument constructor; any failure, including an abstract
	 * class, is rethrown as IllegalArgumentException. The item gets the bar's Context before
	 * return, which setDrawable needs.
	 */
	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
		try {
			ActionBarItem item = klass.newInstance();
			item.setContext(getContext());
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException("The given klass must have a default constructor", e);
		}
	}

	public void addItem(ActionBarItem item, int itemId) {
		// The id is stored on the item only; clicks report the position, not this id.
		item.setItemId(itemId);
		// The position is the list size before adding, captured in the click listener; this class
		// has no way to remove items, so it stays the index getItem expects.
		final int position = mItemList.size();
		mItemList.add(item);
		// The view is created lazily on this first call, which also applies the item's drawable.
		View view = item.getItemView();
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onActionBarItemClicked(position);
				}
			}
		});
		// Each item is a square as large as the bar height, read back from the minimum height set
		// in the constructor.
		int size = getMinimumHeight();
		mItems.addView(view, new LayoutParams(size, size));
	}

	public ActionBarItem getItem(int position) {
		return mItemList.get(position);
	}
}
