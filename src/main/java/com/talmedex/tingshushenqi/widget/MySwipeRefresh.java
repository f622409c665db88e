/*
 * Adds nothing to SwipeRefreshLayout; it has only the two-argument constructor that layout
 * inflation uses.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The home page's pull-to-refresh container.
 */
public class MySwipeRefresh extends SwipeRefreshLayout {

    public MySwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
