package com.talmedex.tingshushenqi.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for one list row. createView must run before bindViews, because the child lookups need
 * the inflated root.
 */
public interface ItemViewHolder<T> {

    /**
     * Inflates the item view.
     */
    View createView(ViewGroup parent);

    /**
     * Looks up the child views of the item view.
     */
    void bindViews();

    /**
     * Displays the data in the item view.
     */
    void bindData(T data, int position);

    void onAttach(int position);

    void recycle();
}
