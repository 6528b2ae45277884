/*
 * A ViewPager whose touch interception returns false instead of letting an
 * IllegalArgumentException from the parent class propagate, so such an event counts as not
 * intercepted.
 */
package com.zenrarix.app.ui.product;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片的翻页：缩放手势里多指事件让 ViewPager 抛出的异常在这里吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
