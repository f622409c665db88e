package com.talmedex.tingshushenqi.ui.base;

import android.os.Bundle;
import android.view.View;

import com.lzy.widget.HeaderViewPager;

/**
 * A page of the book detail pager: its presenter is attached while its view exists, and
 * getScrollView is the list that the detail header scrolls along with. showError does nothing
 * unless the page overrides it.
 */
public abstract class BaseDetailPageFragment extends BaseFragment
        implements HeaderViewPager.ScrollableContainer, BaseContract.BaseView {
    protected BaseContract.BasePresenter presenter;

    protected abstract BaseContract.BasePresenter getPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = getPresenter();
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }
}
