/*
 * Image indicator whose pages come from image URLs. setupLayoutByImageUrl clears the inherited
 * view list and creates one ImageView per URL in list order. It has ImageLoader fill each view,
 * with a default placeholder drawable, and appends it through addViewItem. Click delegates are
 * paired with pages by index.
 */
package com.zenrarix.app.library.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenrarix.app.R;
import com.zenrarix.app.tool.ImageLoader;

import java.util.List;

public class NetworkImageIndicatorView extends ImageIndicatorView {

	public NetworkImageIndicatorView(Context context, AttributeSet atrs) {
		super(context, atrs);
	}

	public NetworkImageIndicatorView(Context context) {
		super(context);
	}

	/**
	 * 点击指示器监听处理接口
	 */
	public interface IndicatorDelegate {
		void onClick();
	}

	// 设置图片（网络url）
	public void setupLayoutByImageUrl(List<String> shopUrls, final List<IndicatorDelegate> onClickProcessor, ImageView.ScaleType scalType) {
		// A null URL list is rejected at once; an empty list just leaves the view list cleared.
		if (shopUrls == null)
			throw new NullPointerException();
		getViewList().clear();
		int count = shopUrls.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(getContext());
				// 图片默认显示路径
				ImageLoader.loadImage(getContext(), shopUrls.get(i), R.drawable.bg_indicator_default, scalType, imageView);
				addViewItem(imageView);
				// 点击事件
				if (onClickProcessor != null && onClickProcessor.size() > i) {
					// Copied into a final local so each listener keeps its own page index.
					final int pos = i;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickProcessor.get(pos).onClick();
						}
					});
				}
			}
		}
	}

}
