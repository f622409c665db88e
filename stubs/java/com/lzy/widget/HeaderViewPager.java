// Stand-in for the HeaderViewPager library view (no registry serves it), written from the book
// detail page: a vertical layout whose first child is a header and whose rest (the pager) fills
// the screen. Dragging up first scrolls the header away (all of it but the top offset), then
// leaves the gesture to the current page's scroll view; dragging down brings the header back
// once that view is at its top.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class HeaderViewPager extends LinearLayout {

    /** A page that tells which of its views scrolls vertically. */
    public interface ScrollableContainer {
        View getScrollView();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private ScrollableContainer container;
    private OnScrollListener onScrollListener;
    private int maxY;
    private int topOffset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean movingHeader;

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** The header stops this far below the top, e.g. under a title bar drawn over it. */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // The header scrolls out of sight, so the layout is taller than the screen by that much.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private boolean pageAtTop() {
        View view = container == null ? null : container.getScrollView();
        return view == null || !view.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downY = lastY = y;
                dragging = movingHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - y;
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                boolean headerCanMove = dy > 0 ? getScrollY() < maxY : getScrollY() > 0 && pageAtTop();
                if (dragging && headerCanMove) {
                    scrollBy(0, Math.round(dy));
                    if (!movingHeader) {
                        movingHeader = true;
                        resendAs(ev, MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                if (movingHeader) {
                    // The header reached its end: the page's view takes the rest of the gesture.
                    movingHeader = false;
                    resendAs(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean flingHeader = movingHeader;
                movingHeader = false;
                if (flingHeader) {
                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(0, getScrollY(), 0, -(int) velocityTracker.getYVelocity(), 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (flingHeader) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resendAs(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
