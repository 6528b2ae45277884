package com.zenrarix.app.library.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 左划菜单的一项：背景、宽度和图标
 * 
 */
public class SwipeMenuItem {
	private final Context mContext;
	private Drawable background;
	private int width;
	private int icon;
	private ImageView iconView;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 菜单已显示时立即更换图标
	 */
	public void setIcon(int resId) {
		this.icon = resId;
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	ImageView createView() {
		iconView = new ImageView(mContext);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		iconView.setBackground(background);
		if (icon != 0) {
			iconView.setImageResource(icon);
		}
		return iconView;
	}

	int getWidth() {
		return width;
	}
}
