/*
 * A floating ad frame: a Fresco image fills the view, and a small white close mark sits in its
 * top-right corner. Tapping the image passes the image view to floatClick. Tapping the mark hides
 * the whole frame and then calls floatCloseClick.
 */
package com.zenrarix.app.ui.widget.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 悬浮广告：一张图片和右上角的关闭按钮；关闭后隐藏
 */
public class FloatingView extends FrameLayout {

    public interface OnFloatClickListener {
        void floatClick(View view);

        void floatCloseClick();
    }

    private final SimpleDraweeView imageView;
    /**
     * The listener is read at tap time, so one set after construction still receives the taps.
     */
    private OnFloatClickListener listener;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        // The image is added first so the close mark, added after it, draws on top.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        // A half-transparent black background keeps the mark visible on light images.
        close.setBackgroundColor(0x88000000);
        close.setGravity(Gravity.CENTER);
        // This is 20 dp in pixels, so on a density of 3 the mark is 60 by 60 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.floatClick(v);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame is hidden even without a listener, and it stays GONE until other code
                // makes it visible again.
                setVisibility(GONE);
                if (listener != null) {
                    listener.floatCloseClick();
                }
            }
        });
    }

    public void setImageURI(Uri uri) {
        imageView.setImageURI(uri);
    }

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        this.listener = listener;
    }
}
