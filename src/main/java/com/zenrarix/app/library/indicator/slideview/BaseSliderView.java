package com.zenrarix.app.library.indicator.slideview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 轮播中的一页：图片地址、占位图、缩放方式和点击监听
 */
public abstract class BaseSliderView {

	public enum ScaleType {
		Fit, FitCenter
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	private final Context mContext;
	private final Bundle mBundle = new Bundle();
	private int mEmptyPlaceHolderRes;
	private int mErrorPlaceHolderRes;
	private String mUrl;
	private ScaleType mScaleType = ScaleType.Fit;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public abstract View getView();

	public BaseSliderView showImageResForEmpty(int resId) {
		mEmptyPlaceHolderRes = resId;
		return this;
	}

	public BaseSliderView showImageResForError(int resId) {
		mErrorPlaceHolderRes = resId;
		return this;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		mScaleType = type;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
		mOnSliderClickListener = l;
		return this;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	/**
	 * 显示图片，并把点击交给监听(没有监听时点击由外层处理)
	 */
	protected void bindEventAndShow(View v, SimpleDraweeView target) {
		GenericDraweeHierarchy hierarchy = target.getHierarchy();
		if (mEmptyPlaceHolderRes != 0) {
			hierarchy.setPlaceholderImage(mEmptyPlaceHolderRes);
		}
		if (mErrorPlaceHolderRes != 0) {
			hierarchy.setFailureImage(mErrorPlaceHolderRes);
		}
		hierarchy.setActualImageScaleType(mScaleType == ScaleType.Fit ? ScalingUtils.ScaleType.FIT_XY
				: ScalingUtils.ScaleType.FIT_CENTER);
		if (mUrl != null) {
			target.setImageURI(Uri.parse(mUrl));
		}
		if (mOnSliderClickListener != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			});
		}
	}
}
