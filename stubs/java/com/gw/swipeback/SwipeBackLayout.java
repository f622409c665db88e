// Stand-in for the SwipeBackLayout library view (no registry serves it), written from the player
// screen: its single child (filling it, no padding) can be dragged off in one direction; let go
// past a third of the way (or flung), it leaves the screen and the listener hears
// isSwipeBack = true, else it springs back.
package com.gw.swipeback;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    /** Hears onViewPositionChanged while dragging and onViewSwipeFinished when the child settles. */
    public interface OnSwipeBackListener {
        void onViewPositionChanged(View view, float fractionAnchor, float fractionScreen);

        void onViewSwipeFinished(View view, boolean isSwipeBack);
    }

    private static final float SWIPE_FRACTION = 1f / 3;

    private final ViewDragHelper dragHelper;
    private OnSwipeBackListener listener;
    // 1: dragged to the right, 2: to the left, 4: down, 8: up.
    private int directionMode = 1;
    private boolean blocked;
    // Where the drag has put the child; a new layout pass keeps it there.
    private int dragLeft;
    private int dragTop;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    private boolean horizontal() {
        return directionMode == 1 || directionMode == 2;
    }

    /** +1 when the content moves towards positive x / y, -1 otherwise. */
    private int sign() {
        return directionMode == 1 || directionMode == 4 ? 1 : -1;
    }

    /** How far the child has been dragged from its place. */
    private int offset() {
        return horizontal() ? dragLeft : dragTop;
    }

    private int range() {
        return horizontal() ? getWidth() : getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A view under the finger that can still scroll back takes the gesture itself.
            blocked = getChildCount() == 0 || canScrollBack(getChildAt(0), (int) ev.getX(), (int) ev.getY());
        }
        if (blocked) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            getChildAt(0).offsetLeftAndRight(dragLeft);
            getChildAt(0).offsetTopAndBottom(dragTop);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private boolean canScrollBack(View view, int x, int y) {
        int direction = -sign();
        if (horizontal() ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft();
                int cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScrollBack(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(0);
        }

        private int clamp(int position) {
            return sign() > 0 ? Math.max(0, Math.min(position, range())) : Math.max(-range(), Math.min(position, 0));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return horizontal() ? clamp(left) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return horizontal() ? 0 : clamp(top);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return horizontal() ? range() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return horizontal() ? 0 : range();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragLeft += dx;
            dragTop += dy;
            float fraction = range() == 0 ? 0 : Math.abs(offset()) / (float) range();
            if (listener != null) {
                listener.onViewPositionChanged(changedView, Math.min(1f, fraction / SWIPE_FRACTION), fraction);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            float offset = sign() * offset();
            float velocity = sign() * (horizontal() ? xvel : yvel);
            boolean leave = offset > range() * SWIPE_FRACTION || velocity > dragHelper.getMinVelocity() * 4;
            int target = leave ? sign() * range() : 0;
            dragHelper.settleCapturedViewAt(horizontal() ? target : 0, horizontal() ? 0 : target);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View child = getChildAt(0);
            if (state == ViewDragHelper.STATE_IDLE && child != null && listener != null) {
                int offset = Math.abs(offset());
                if (offset == range() && offset > 0) {
                    listener.onViewSwipeFinished(child, true);
                } else if (offset == 0) {
                    listener.onViewSwipeFinished(child, false);
                }
            }
        }
    }
}
