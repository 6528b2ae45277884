/*
 * Slider page that inflates the default render layout, finds its drawee image view and passes both
 * to bindEventAndShow.
 */
package com.zenrarix.app.library.indicator.slideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrarix.app.R;

public class DefaultSliderView extends BaseSliderView {

	/**
	 * 当前视图
	 */
	private View v;

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// A fresh view is inflated on each call and replaces the one stored in v.
		v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
		// Binding errors, including OutOfMemoryError, are printed and the inflated view is still
		// returned.
		try {
			SimpleDraweeView target = (SimpleDraweeView) v.findViewById(R.id.slider_image);
			bindEventAndShow(v, target);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
}
