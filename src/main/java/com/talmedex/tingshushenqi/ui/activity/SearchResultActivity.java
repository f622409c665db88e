/*
 * Shows the books found for one search key and pages through them. start passes the key in the
 * Intent. initData takes the key from the saved state when the page is recreated, otherwise from
 * the Intent, and onSaveInstanceState writes it back so a recreated page repeats the same search.
 * initView asks the presenter for the first results, and the presenter answers through
 * showBooksPage, showBooks, showError and showEmpty. Pull-to-refresh restarts from page 0, while
 * scrolling to the end asks for the next page only while currentPage stays below the last reported
 * totalPages.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.presenter.SearchPresenter;
import com.talmedex.tingshushenqi.presenter.contract.SearchContract;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.ui.adapter.BookResultAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseMVPActivity implements SearchContract.SearchResultView {
    /**
     * Key under which the search text travels in the Intent extras and in the saved instance
     * state.
     */
    private static final String extraSearchKey = "extra_search_key";
    private String pageName;
    private long startTime;
    private long duration;
    private PageAccessLog statistics;
    @BindView(R.id.search_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.search_refresh)
    MyRefreshLayout mRefresh;
    @BindView(R.id.search_result_rv)
    ScrollRefreshRecyclerView mResultRv;
    /**
     * Index of the last page requested; 0 is the first page, which searchBooks fetches.
     */
    private int currentPage = 0;
    /**
     * Page count from the most recent showBooksPage; until that arrives it is 0, so a load-more
     * only shows the end-of-list toast.
     */
    private int totalPages;

    private BookResultAdapter adapter;
    private String searchKey;

    public static void start(Context context,String searchKey) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(extraSearchKey, searchKey);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return newPresenter();
    }

    /**
     * getPresenter gets its presenter from this method. The casts of mPresenter to
     * SearchResultPresenter rely on this returning that type.
     */
    protected SearchContract.SearchResultPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        statistics = PageAccessLog.getInstance();
        if (savedInstanceState != null) {
            searchKey = savedInstanceState.getString(extraSearchKey);
        } else {
            searchKey = getIntent().getStringExtra(extraSearchKey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(extraSearchKey, searchKey);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new BookResultAdapter();
        mResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultRv.setAdapter(adapter);
        ((SearchContract.SearchResultPresenter) mPresenter).searchBooks(searchKey);
        mRefresh.showLoading();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((SearchContract.SearchResultPresenter) mPresenter).searchBooks(searchKey);
            }
        });
        // adapter is created in initView, so this must run after it or this line throws
        // NullPointerException.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Log.e(adapter.getItem(pos).getTitle(),adapter.getItem(pos).getId());
                BookDetailActivity.startById(SearchResultActivity.this, adapter.getItem(pos).getId());
            }
        });

        mResultRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next load-more request page 1 again after the list is
                // reloaded from the start.
                currentPage = 0;
                ((SearchContract.SearchResultPresenter) mPresenter).searchBooks(searchKey);
            }
        });
        mResultRv.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with totalPages 3: successive load-mores request pages 1 and 2, then
                // currentPage reaches 3 and only the toast is shown.
                currentPage++;
                if(currentPage<totalPages){
                    ((SearchContract.SearchResultPresenter) mPresenter).loadBooksPage(searchKey,currentPage);
                }else{
                    ToastHelper.show("已经到底部了");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchResultActivity");
        pageName = "搜索结果";
        startTime = System.currentTimeMillis();
    }

    @Override
    public void showError() {
        mRefresh.showError();
    }

    @Override
    public void showEmpty() {
        mRefresh.showEmpty();
    }

    @Override
    public void complete() {
    }

    @Override
    public void showBooksPage(List<BookBean> bookPage, int totalpages) {
        // Stores the count that the load-more check compares against, then replaces the list and
        // ends both the loading view and the pull-to-refresh spinner.
        totalPages=totalpages;
        adapter.refreshItems(bookPage);
        mRefresh.showFinish();
        mResultRv.setRefreshing(false);
    }

    /**
     * books holds every page loaded so far; the loading and refreshing state stays unchanged.
     */
    @Override
    public void showBooks(List<BookBean> books) {
        adapter.refreshItems(books);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchResultActivity");
        // Whole seconds since onResume, truncated by integer division: 2,999 ms gives 2.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        // pageName and startTime are set in onResume, which always precedes onPause in the
        // Activity lifecycle.
        statistics.logPageAccess(pageName, duration);
    }

}
