/*
 * Shows one ranking list, chosen by a list id and titled by a list title passed as extras, with
 * numbered pages fetched from CategoryBookPresenter. The first page is requested in initView.
 * Pull-down refresh and the error reload go back to page 1, pull-up loading asks for the next
 * page, and every result arrives in showBooks. A banner ad appears only when OnlineConfig enables
 * ranking ads; the activity is its own AdListener, and onAdDisplay inserts the delivered ad view.
 * Tapping a book opens its detail page by id.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.CategoryBookPresenter;
import com.talmedex.tingshushenqi.presenter.contract.CategoryBookContract;
import com.talmedex.tingshushenqi.ui.adapter.RankingBookAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import zsjh.advertising.system.manager.BannerAdManager;
import zsjh.advertising.system.b.AdListener;

/**
 * 通用的排行榜
 */
public class CustomRankingActivity extends BaseMVPActivity implements CategoryBookContract.View, AdListener {
    /**
     * Keys shared by the launch intent and the saved state, so both paths restore the same id and
     * title.
     */
    private static String EXTRA_LIST_ID = "extra_LIST_id";
    private static String EXTRA_LIST_TITLE = "extra_LIST_title";
    @BindView(R.id.ranking_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.ranking_ad)
    RelativeLayout mBannerAd;
    @BindView(R.id.ranking_title_tv)
    TextView mTitleTv;
    @BindView(R.id.ranking_refresh)
    MyRefreshLayout mRefresh;
    @BindView(R.id.ranking_refresh_rv)
    ScrollRefreshRecyclerView mRankingRv;

    private RankingBookAdapter adapter;

    private String listId;
    private String listTitle;
    private BookDatabase bookManager;
    private HistoryRecordBean firstBook;
    private BannerAdManager adManager;
    private OnlineConfig settings;
    /**
     * Pages start at 1 here, and the first fetch in initView uses this value.
     */
    private int pageIndex = 1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
     */
    public static void start(Context context, String listId, String listTitle) {
        Intent intent = new Intent(context, CustomRankingActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_LIST_TITLE, listTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_ranking;
    }

    @Override
    protected CategoryBookContract.Presenter getPresenter() {
        return new CategoryBookPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        settings = OnlineConfig.getInstance();
        if (savedInstanceState != null) {
            listId = savedInstanceState.getString(EXTRA_LIST_ID);
            listTitle = savedInstanceState.getString(EXTRA_LIST_TITLE);
        } else {
            listId = getIntent().getStringExtra(EXTRA_LIST_ID);
            listTitle = getIntent().getStringExtra(EXTRA_LIST_TITLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_LIST_ID, listId);
        outState.putString(EXTRA_LIST_TITLE, listTitle);
    }

    @Override
    protected void initView() {
        super.initView();
        // With ranking ads off, the container is hidden and no BannerAdManager is created.
        // Otherwise showBanner receives this activity and the container to fill.
        if (!settings.isRankingAdEnabled()){
            mBannerAd.setVisibility(View.GONE);
        }else{
            adManager = new BannerAdManager(this);
            adManager.showBanner(this, mBannerAd);
        }
        mTitleTv.setText(listTitle);
        adapter = new RankingBookAdapter();
        mRankingRv.setLayoutManager(new LinearLayoutManager(this));
        mRankingRv.setAdapter(adapter);

        bookManager = BookDatabase.getInstance();
        List<HistoryRecordBean> recordBeans = bookManager.getHistoryRecords();
        if (recordBeans != null && recordBeans.size() > 0){
            firstBook = recordBeans.get(0);
        }

        // 请求数据
        ((CategoryBookContract.Presenter) mPresenter).fetchBooks(pageIndex, listId);
        mRefresh.showLoading();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                pageIndex = 1;
                ((CategoryBookContract.Presenter) mPresenter).fetchBooks(pageIndex, listId);
            }
        });

        // 下拉刷新页面数据
        mRankingRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1; // 刷新时将页码重置
                ((CategoryBookContract.Presenter) mPresenter).fetchBooks(pageIndex, listId);
            }
        });

        // 上滑加载
        mRankingRv.setOnLoadMoreListener(new ScrollRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each pull raises pageIndex by one and requests that page; no page count is kept
                // here, so after a refresh to 1 two pulls request pages 2 and 3.
                pageIndex++;
                ((CategoryBookContract.Presenter) mPresenter).fetchBooks(pageIndex, listId);
            }
        });

        // 点击条目进入书籍详情
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(CustomRankingActivity.this, adapter.getItem(position).getId());
            }
        });
    }

    @Override
    public void showError() {
        mRefresh.showError();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showBooks(List<BookBean> books) {

        // The list is empty only when no page holds a book; it shows the empty layout, and the
        // refresh indicator stops either way.
        if(books.size()==0){
            mRefresh.showEmpty();
            mRankingRv.setRefreshing(false);
        }else{
            // The presenter hands over every page loaded so far, so it replaces what is shown.
            adapter.refreshItems(books);
            mRankingRv.setRefreshing(false);
            mRefresh.showFinish();
        }

    }


    @Override
    public void onAdDisplay(View view) {
        if(view != null){
            mBannerAd.setVisibility(View.VISIBLE);
            mBannerAd.removeAllViews();
            mBannerAd.addView(view);
        }
    }

    /**
     * The remaining ad callbacks are empty: closing, clicking, loading or failing changes nothing
     * on screen, so a failed banner leaves the container as it was.
     */
    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded(ArrayList arrayList) {

    }

    @Override
    public void onAdFailed(String s) {

    }
}
