/*
 * Every activity built on it registers with AppManager on creation and unregisters on destruction,
 * so the app-wide list tracks the screens between those two points. Subclasses supply only
 * getLayoutId and override the empty hooks they need, and each hook runs after ButterKnife has
 * bound the views. Rx subscriptions passed to addDisposable are disposed in onDestroy.
 */
package com.talmedex.tingshushenqi.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talmedex.tingshushenqi.utils.AppManager;
import com.talmedex.tingshushenqi.utils.DisplayUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen template: sets the layout, binds its views, then runs initData, initView,
 * initListeners and subscribeEvents in that order. Subscriptions end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * dispose() in onDestroy leaves this composite disposed, so any Disposable added after that is
     * disposed at once instead of being kept.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Bound after setContentView, since ButterKnife looks the views up in the layout just set;
        // the Unbinder is kept to release them in onDestroy.
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
        initView();
        initListeners();
        subscribeEvents();
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void subscribeEvents() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    protected int getStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight();
    }

    protected int getScreenWidth() {
        return DisplayUtil.getScreenSize()[0];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        unbinder.unbind();
        AppManager.getInstance().removeActivity(this);
    }
}
