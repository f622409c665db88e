/*
 * The fragment shows a loading state, asks the presenter for page 1 of its ranking type, and shows
 * each answer in the list. Reloading from the error view and pull-to-refresh both ask for page 1
 * again, and scrolling to the end asks for the page after the last one requested. Each answer
 * replaces the adapter's whole contents, and the refresh state then becomes empty, finished or
 * error. Tapping a row opens the book's detail screen by its id.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.CategoryPresenter;
import com.talmedex.tingshushenqi.presenter.contract.RankingListContract;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.adapter.RankingBookAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMvpFragment;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.List;

/**
 * One tab of the ranking screen: the books of ranking type 1, 2 or 3, loaded a page at a time.
 * The presenter answers each page with the whole list loaded so far.
 */
public class RankingListFragment extends BaseMvpFragment implements RankingListContract.View {
    private MyRefreshLayout mRefresh;
    private ScrollRefreshRecyclerView mRankingRv;
    private RankingBookAdapter adapter;
    /**
     * Ranking type taken from the arguments and sent with every page request.
     */
    private int type;
    /**
     * The last page asked for; pages start at 1.
     */
    private int page = 1;

    public static RankingListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The arguments must have been set, as newInstance does; getArguments() is null otherwise.
        type = bundle.getInt("type");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views are looked up here rather than bound with ButterKnife; getView() is non-null
        // because this runs from onViewCreated.
        mRefresh = getView().findViewById(R.id.ranking_refresh);
        mRankingRv = getView().findViewById(R.id.ranking_refresh_rv);
        adapter = new RankingBookAdapter();
        mRankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingRv.setAdapter(adapter);
        mRefresh.showLoading();
        fetchPage(1);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnReloadingListener(() -> fetchPage(1));
        mRankingRv.setOnRefreshListener(() -> fetchPage(1));
        // page is the last page requested, so a load-more after page 3 asks for page 4.
        mRankingRv.setOnLoadMoreListener(() -> fetchPage(page + 1));
        adapter.setOnItemClickListener((view, position) ->
                BookDetailActivity.startById(getContext(), adapter.getItem(position).getId()));
    }

    private void fetchPage(int page) {
        // Recorded before the request so that the next load-more continues from it.
        this.page = page;
        ((RankingListContract.Presenter) mPresenter).fetchBooksByPage(page, type);
    }

    @Override
    public void showBooks(List<BookBean> books) {
        // The presenter's list holds every page loaded so far, so it replaces the rows rather than
        // being appended to them.
        adapter.refreshItems(books);
        mRankingRv.finishRefresh();
        if (books.isEmpty()) {
            mRefresh.showEmpty();
        } else {
            mRefresh.showFinish();
        }
    }

    @Override
    public void showError() {
        mRankingRv.finishRefresh();
        mRefresh.showError();
    }
}
