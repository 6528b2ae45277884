/*
 * A TextView that acts as a Picasso Target. When a bitmap arrives, it is wrapped in a drawable and
 * shown to the left of the text, at the size set by setWidthHeight if one was given. Failed and
 * pending loads leave the current drawables unchanged.
 */
package com.zenrarix.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 文字左侧带一张网络图片的TextView：作为 Picasso 的 Target，图片按 setWidthHeight 的大小显示
 */
public class ImageTextView extends TextView implements Target {
    private int imageWidth;
    private int imageHeight;

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes are in pixels and should be set before the load finishes. A zero or negative value
     * falls back to the bitmap's own size for that side.
     */
    public void setWidthHeight(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Bounds must be set because setCompoundDrawables uses them as given. For example, a
        // 120x80 bitmap with width 40 and height unset gets bounds of 40x80.
        drawable.setBounds(0, 0, imageWidth > 0 ? imageWidth : bitmap.getWidth(),
                imageHeight > 0 ? imageHeight : bitmap.getHeight());
        setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
