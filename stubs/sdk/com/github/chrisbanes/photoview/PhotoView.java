/*
 * Stand-in for the PhotoView library (no registry serves it): an ImageView that fits its picture
 * and zooms it with a pinch, or between 1x and 2x with a double tap.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoom is clamped to 1x–3x, and a double tap switches between 1x and 2x, unlike PhotoView's 1,
 * 1.75, 3 cycle. Dragging never pans the zoomed picture.
 */
public class PhotoView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoomTo(float target, float x, float y) {
        target = Math.max(1f, Math.min(target, 3f));
        if (getScaleType() != ScaleType.MATRIX) {
            Matrix fit = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            zoom.set(fit);
        }
        zoom.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
