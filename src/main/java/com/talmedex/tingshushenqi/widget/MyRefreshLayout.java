/*
 * Puts a white, clickable FrameLayout over the wrapped content, with a state view centred on it: a
 * spinner, a grey message, or nothing. Every show method goes through showCover, which first
 * removes the previous cover, so at most one cover exists and the newest call wins. The loading
 * flag records whether the current cover is the spinner, which lets finishRefresh tell a finished
 * load apart from a state set in the meantime.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a page's content and covers it while loading, on error (tap to reload) or when empty;
 * showFinish uncovers it.
 */
public class MyRefreshLayout extends FrameLayout {
    private FrameLayout cover;
    /**
     * True only from showLoading until the next showCover call. showCover clears it, which is why
     * showLoading sets it after covering.
     */
    private boolean loading;
    private OnReloadingListener listener;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReloadingListener(OnReloadingListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        showCover(new ProgressBar(getContext()));
        loading = true;
    }

    public void showError() {
        TextView text = coverText("加载失败，点击重试");
        // Retry shows the spinner before asking the listener to reload, so the listener's later
        // finishRefresh or showError replaces it.
        text.setOnClickListener(v -> {
            showLoading();
            if (listener != null) {
                listener.onReload();
            }
        });
        showCover(text);
    }

    public void showEmpty() {
        showCover(coverText("暂无数据"));
    }

    public void showFinish() {
        showCover(null);
    }

    /**
     * Ends a loading state; an error or empty state shown meanwhile stays.
     */
    public void finishRefresh() {
        if (loading) {
            showFinish();
        }
    }

    private TextView coverText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setPadding(40, 40, 40, 40);
        return view;
    }

    private void showCover(View state) {
        loading = false;
        if (cover != null) {
            removeView(cover);
            cover = null;
        }
        if (state != null) {
            cover = new FrameLayout(getContext());
            cover.setBackgroundColor(Color.WHITE);
            // Being clickable, the cover takes the taps so they don't reach the content under it.
            cover.setClickable(true);
            cover.addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public interface OnReloadingListener {
        void onReload();
    }
}
