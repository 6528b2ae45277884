/*
 * Stacks two full-height children, the second directly below the first, and lets a vertical drag
 * move them together between page 0 and page 1. onInterceptTouchEvent takes a gesture only when
 * the shown page's content cannot scroll further in the drag direction. ViewDragHelper then moves
 * the touched page, and onViewPositionChanged shifts the other page by the same amount. On
 * release, the page flips after a quarter-height drag or a fast fling, and computeScroll settles
 * the animation.
 */
package com.zenrarix.app.ui.widget.v3;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下两页：第一页内容到底后继续上拉翻到第二页(第一次翻到时通知 ShowNextPageNotifier)，
 * 第二页内容在顶部时下拉回到第一页
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private final ViewDragHelper dragHelper;
    private View firstPage;
    private View secondPage;
    /**
     * page is 0 or 1. onLayout and onViewReleased turn it into a first-page top of -page times the
     * height.
     */
    private int page;
    /**
     * This is the Y of the last ACTION_DOWN, and later moves are measured against it.
     */
    private float downY;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child can be captured, because onInterceptTouchEvent has already decided
                // whether a drag starts.
                return true;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int base = child == firstPage ? 0 : getHeight();
                // Keeps the first page's top within -height..0 and the second page's top within
                // 0..height. For example, with height 800, a drag that asks the first page for top
                // 100 stays at 0.
                return Math.max(base - getHeight(), Math.min(top, base));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View other = changedView == firstPage ? secondPage : firstPage;
                // The other page moves by the same dy, so the two pages stay joined edge to edge.
                other.offsetTopAndBottom(dy);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // This is how far the first page is from its settled top on the current page. For
                // example, on page 0 with height 800 and the first page's top at -250, moved is
                // -250.
                int moved = firstPage.getTop() + page * getHeight();
                // The page flips forward after an upward drag of more than a quarter height or an
                // upward fling faster than 1000 px/s. For example, with height 800, -250 < -200,
                // so page becomes 1.
                if (page == 0 && (moved < -getHeight() / 4 || yvel < -1000)) {
                    page = 1;
                } else if (page == 1 && (moved > getHeight() / 4 || yvel > 1000)) {
                    page = 0;
                }
                // These are the target tops for the first page and, one height below it, for the
                // second. Only the released child is animated, and the other follows through
                // onViewPositionChanged.
                int firstTop = -page * getHeight();
                int top = releasedChild == firstPage ? firstTop : firstTop + getHeight();
                // smoothSlideViewTo returns true while motion remains, so a frame is requested and
                // computeScroll continues the settle.
                if (dragHelper.smoothSlideViewTo(releasedChild, 0, top)) {
                    postInvalidateOnAnimation();
                }
                // This runs on every release that ends on page 1, including a drag on page 1 that
                // snaps back.
                if (page == 1 && nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            }
        });
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        this.nextPageListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both pages are read once inflation is done, in XML order: child 0 sits on top and child
        // 1 below it.
        firstPage = getChildAt(0);
        secondPage = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The view takes the full size its parent offers, and both pages are measured with the
        // same specs. onLayout then makes each page exactly this view's height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // On page 1, the first page is placed one height above the top so the second page fills
        // the view. This keeps the current page across relayouts.
        int top = -page * height;
        firstPage.layout(0, top, r - l, top + height);
        secondPage.layout(0, top + height, r - l, top + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // The down event is passed to the helper so it records the pointer for the later
            // shouldInterceptTouchEvent. Returning false lets the children receive the touch.
            dragHelper.processTouchEvent(ev);
            return false;
        }
        float dy = ev.getY() - downY;
        // On page 0, only an upward move counts, and only when nothing in the first page can
        // scroll further down. On page 1, only a downward move counts, and only when the second
        // page's content is at its top.
        boolean pull = page == 0 ? dy < 0 && !canScroll(firstPage, 1) : dy > 0 && !canScroll(secondPage, -1);
        // The gesture is taken once it passes the touch slop and the helper agrees to capture it.
        return pull && Math.abs(dy) > dragHelper.getTouchSlop() && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Every event is consumed so the helper sees the whole drag once it has been intercepted.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one step per frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private static boolean canScroll(View view, int direction) {
        // Checks the view and all its descendants. If any can scroll in that direction (1 for
        // down, -1 for up), the gesture stays with the children.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
