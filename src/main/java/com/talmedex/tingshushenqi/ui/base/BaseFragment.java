/*
 * Pages built on it get a view inflated from getLayoutId, ButterKnife bindings and a
 * CompositeDisposable, all scoped to the view rather than the fragment. Subclasses override only
 * the empty hooks they need, and every hook runs after binding, so bound fields are usable.
 * onDestroyView clears subscriptions and unbinds views, so the same fragment can create a new view
 * later and run the template again.
 */
package com.talmedex.tingshushenqi.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmedex.tingshushenqi.utils.DisplayUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Page template: inflates the layout, binds its views, then runs readArguments(getArguments()),
 * initData, initView, initWidget, initListener and subscribeEvents in that order. Subscriptions
 * end with the view.
 */
public abstract class BaseFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        readArguments(getArguments());
        initData(savedInstanceState);
        initView(savedInstanceState);
        initWidget(savedInstanceState);
        initListener();
        subscribeEvents();
    }

    protected abstract int getLayoutId();

    /**
     * bundle is getArguments(), which is null when no arguments were set on the fragment.
     */
    protected void readArguments(Bundle bundle) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void subscribeEvents() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected int getStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses clear() rather than dispose() because the fragment can outlive its view, and a
        // disposed composite would at once dispose every subscription added for a later view.
        disposables.clear();
        unbinder.unbind();
    }
}
