/*
 * Callback for scroll changes of an ObservableScrollView, receiving the new and old x and y
 * offsets.
 */
package com.zenrarix.app.ui.widget;

/**
 * 滑动监听ScrollView
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
