/*
 * Shows a row of rating icons side by side. init creates five icons from plugin_rating_item, and
 * each later rating call recolors them without changing how many there are.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarix.app.R;

import java.util.LinkedList;

public class RatingView extends LinearLayout {

	private LinkedList<ImageView> ratingImageViews;
	
	public RatingView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		init();
	}

	private void init() {
		// This first call fixes the icon count at five, because later calls to rating only recolor
		// the existing icons.
		rating(5);
	}
	
	/**
	 * The first call creates ratingNum icons. Later calls turn icons at index >= ratingNum gray and
	 * the others colored; with 5 icons, rating(3) grays icons 3 and 4.
	 */
	public void rating(int ratingNum) {
		if(ratingImageViews == null) {
			ratingImageViews = new LinkedList<ImageView>();
			for(int i=0;i<ratingNum;i++) {
				View view = View.inflate(getContext(), R.layout.plugin_rating_item, null);
				ratingImageViews.add((ImageView)view.findViewById(R.id.ratingImageView));
				// Each inflated item is added whole, but only its ImageView is kept for
				// recoloring.
				addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}else {
			for(int i=0;i<ratingImageViews.size();i++) {
				// rating(0) grays every icon, and any value at or above the icon count colors them
				// all.
				if(i>=ratingNum) {
					ratingImageViews.get(i).setImageResource(R.drawable.ic_rating_gray);
				}else {
					ratingImageViews.get(i).setImageResource(R.drawable.ic_rating);
				}
			}
		}
	}
}
