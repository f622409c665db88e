/*
 * Auto-play runs on one Runnable that advances a page and reposts itself, so only one chain of
 * posts is live at a time. restart cancels any pending post and starts a new one only while
 * auto-play is on and the view is attached. Attaching restarts the chain and detaching cancels it,
 * so a detached banner stops posting.
 */
package com.talmedex.tingshushenqi.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talmedex.tingshushenqi.model.bean.BannerItem;

/**
 * Banner pager that, while auto-playing, moves to the next page (after the last, the first) every
 * auto-play duration.
 */
public class BannerLayout extends ViewPager {
    private boolean autoPlaying;
    private int autoPlayDuration = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // Modulo wraps the last page to the first: with 4 pages, item 3 goes to (3 + 1) %
                // 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reposts even when the adapter is missing or empty, so the loop keeps going until
            // pages appear.
            postDelayed(this, autoPlayDuration);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restart();
    }

    public void setAutoPlayDuration(int autoPlayDuration) {
        this.autoPlayDuration = autoPlayDuration;
        restart();
    }

    private void restart() {
        removeCallbacks(next);
        if (autoPlaying && isAttachedToWindow()) {
            postDelayed(next, autoPlayDuration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerItem item);
    }
}
