/*
 * Forwards each scroll change to one listener after the NestedScrollView base class has handled
 * it. With no listener set, scrolling behaves exactly as in the base class.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports every scroll position change to a ScrollListener.
 */
public class MyNestedScrollView extends NestedScrollView {
    /**
     * Only one listener is kept. A later setOnScrollViewListener call replaces it, and null stops
     * the forwarding.
     */
    private ScrollListener listener;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }
}
