/*
 * Services built on it pass their Rx subscriptions to addDisposable, and all of them are disposed
 * when the service is destroyed.
 */
package com.talmedex.tingshushenqi.ui.base;

import android.app.Service;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A service whose subscriptions end with it.
 */
public abstract class BaseService extends Service {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
