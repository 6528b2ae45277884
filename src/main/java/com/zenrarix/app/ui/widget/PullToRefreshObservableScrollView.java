/*
 * Places an ObservableScrollView inside the pull-to-refresh base. It tells the base that pulling
 * is vertical and when the inner view is at either end.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新的ObservableScrollView
 */
public class PullToRefreshObservableScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshObservableScrollView(Context context) {
        super(context);
    }

    public PullToRefreshObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the scroll view is exactly at its top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = getRefreshableView().getChildAt(0);
        // The view counts as at the end once scrollY reaches the child's height minus this view's
        // height. For example, 2000 px of content in an 800 px view is at the end from scrollY
        // 1200. An empty scroll view never counts as at the end.
        return child != null && getRefreshableView().getScrollY() >= (child.getHeight() - getHeight());
    }
}
