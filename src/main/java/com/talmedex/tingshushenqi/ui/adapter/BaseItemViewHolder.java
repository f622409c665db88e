/*
 * Base for item holders. createView inflates the subclass's getLayoutRes layout and keeps the root
 * view and the parent's context. findView, getContext and getRootView read those fields, so
 * createView must run before bindViews or bindData, or they see null. With a null root, the
 * layout's own layout_ attributes are not applied against parent.
 */
package com.talmedex.tingshushenqi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemViewHolder<T> implements ItemViewHolder<T> {

    private Context context;
    private View rootView;

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), null, false);
        this.context = parent.getContext();
        return rootView;
    }

    @Override
    public void recycle() { }

    protected abstract int getLayoutRes();

    protected <V extends View> V findView(int id) {
        return rootView.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }

    protected View getRootView() {
        return rootView;
    }
}
