/*
 * Creates its own RecyclerView as the refresh layout's child and exposes it through pass-through
 * methods. When scrolling comes to rest at the bottom and no pull refresh is running, the scroll
 * listener raises loadingMore and calls the load-more listener. The flag drops when the adapter
 * reports a full change or inserted items, or on finishLoadMore, which allows the next request.
 */
package com.talmedex.tingshushenqi.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView under pull-to-refresh that asks for more items when a scroll stops at the
 * bottom of the list; it asks once until the list changes or finishLoadMore is called.
 */
public class ScrollRefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Checked only when scrolling reaches idle, so a fling that hits the bottom asks
                // once, after it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && loadMoreListener != null && !loadingMore && !isRefreshing()) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Observes only full changes and insertions. Removals or item changes leave the flag
        // raised, so a load that ends that way needs finishLoadMore.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadingMore = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingMore = false;
            }
        });
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void finishRefresh() {
        // Ends only the pull-refresh spinner; the load-more flag is separate.
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
