package com.zenrarix.app.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 图片加载(Picasso)；unload 模式只显示占位图
 * 
 */
public class ImageLoader {
	public enum Mode {
		load, unload
	}

	private static Mode mode = Mode.load;

	public static void setMode(Mode m) {
		mode = m;
	}

	public static void loadImage(Context context, String url, int placeholderResId, ImageView.ScaleType scaleType,
			ImageView imageView) {
		if (scaleType != null) {
			imageView.setScaleType(scaleType);
		}
		if (mode == Mode.unload || TextUtils.isEmpty(url)) {
			if (placeholderResId != 0) {
				imageView.setImageResource(placeholderResId);
			}
			return;
		}
		RequestCreator request = Picasso.with(context).load(url);
		if (placeholderResId != 0) {
			request.placeholder(placeholderResId).error(placeholderResId);
		}
		request.into(imageView);
	}
}
