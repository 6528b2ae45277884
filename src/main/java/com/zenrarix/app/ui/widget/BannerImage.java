/*
 * Builds the home banner as a layout holding one auto-scrolling slider 160dp high, with one slide
 * per list entry. Each slide loads its image and falls back to a default picture when the image is
 * empty or fails to load. A click on a slide passes its action type and parameter to IntentAction.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenrarix.app.R;
import com.zenrarix.app.bean.HomeEntity;
import com.zenrarix.app.library.indicator.InfiniteIndicatorLayout;
import com.zenrarix.app.library.indicator.slideview.BaseSliderView;
import com.zenrarix.app.library.indicator.slideview.DefaultSliderView;
import com.zenrarix.app.tool.IntentAction;
import com.zenrarix.app.tool.Util;

import java.util.List;

/**
 * 首页轮播图，每张图点击跳转到它的动作
 */
public class BannerImage extends LinearLayout {

    public BannerImage(final Context context, List<HomeEntity.DataBean.ListBean> list) {
        super(context);
        InfiniteIndicatorLayout indicatorView = new InfiniteIndicatorLayout(context);
        // Full width, with a fixed height of 160dp converted to pixels by Util.dp2px.
        addView(indicatorView, LayoutParams.MATCH_PARENT, Util.dp2px(context, 160));
        // bean is final, so each click listener keeps its own entry; an empty list gives a slider
        // with no slides.
        for (final HomeEntity.DataBean.ListBean bean : list) {
            DefaultSliderView slider = new DefaultSliderView(context);
            slider.showImageResForEmpty(R.drawable.bg_indicator_default)
                    .showImageResForError(R.drawable.bg_indicator_default)
                    .image(bean.getImgUrl())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView s) {
                            IntentAction.itemClick(context, bean.getActionType(), bean.getActionParam());
                        }
                    });
            indicatorView.addSlider(slider);
        }
        indicatorView.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        // Auto-scroll starts as soon as the view is built, before it is attached to any parent.
        indicatorView.startAutoScroll();
    }
}
