/*
 * Shows book categories in a two-column grid and opens the sort screen for a tapped category. When
 * the widgets are set up, the fragment creates the adapter, asks the presenter for categories and
 * shows a loading state. The presenter answers through showCategories, which fills the adapter and
 * ends loading, or through showError, after which a reload request fetches again. Header buttons
 * open search, history and downloads, and each tap, including a category tap, logs a Umeng
 * "Classification" event whose type is the action or category name.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.presenter.RankCategoryPresenter;
import com.talmedex.tingshushenqi.presenter.contract.CategoryContract;
import com.talmedex.tingshushenqi.ui.adapter.ClassifyAdapter;
import com.talmedex.tingshushenqi.ui.activity.BookSortActivity;
import com.talmedex.tingshushenqi.ui.activity.DownloadActivity;
import com.talmedex.tingshushenqi.ui.activity.HistoryActivity;
import com.talmedex.tingshushenqi.ui.activity.SearchActivity;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMvpFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class ClassifyFragment extends BaseMvpFragment implements CategoryContract.ClassifyView {
    @BindView(R.id.classify_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.classify_search_bar)
    LinearLayout mSearchBar;
    @BindView(R.id.search_history_btn)
    RelativeLayout mHistoryBtn;
    @BindView(R.id.search_download_btn)
    RelativeLayout mDownloadBtn;
    @BindView(R.id.classify_refresh_layout)
    MyRefreshLayout mRefresh;
    @BindView(R.id.classify_rv)
    RecyclerView mClassifyBookRv;

    private ClassifyAdapter mAdapter;

    /**
     * Delegates to createPresenter, so the presenter type is chosen in one place.
     */
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    public static ClassifyFragment newInstance(){
        return new ClassifyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    /**
     * Returns a new RankCategoryPresenter on every call, and the casts to ClassifyPresenter in
     * this class rely on that return type.
     */
    protected CategoryContract.ClassifyPresenter createPresenter(){
        return new RankCategoryPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setTransparent(getActivity());
        // the placeholder bar takes the status bar's height
        mSystemBar.getLayoutParams().height=getStatusBarHeight();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // initListener registers the item listener on mAdapter, so mAdapter must exist by then.
        mAdapter=new ClassifyAdapter();
        // Two columns per row, filled in the order the adapter holds its items.
        mClassifyBookRv.setLayoutManager(new GridLayoutManager(getContext(),2));
        mClassifyBookRv.setAdapter(mAdapter);
        ((CategoryContract.ClassifyPresenter) mPresenter).fetchCategories();
        mRefresh.showLoading();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getContext());
                // Each tap builds a fresh map with a single type entry, here the search label, and
                // sends it under the event id Classification.
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("type","搜索");
                MobclickAgent.onEvent(getContext(),"Classification",map);
            }
        });

        mHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryActivity.start(getContext());
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("type","历史");
                MobclickAgent.onEvent(getContext(),"Classification",map);
            }
        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.start(getContext());
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("type","下载");
                MobclickAgent.onEvent(getContext(),"Classification",map);
            }
        });

        // Repeats the same fetch the initial load made whenever the refresh layout reports a
        // reload request.
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((CategoryContract.ClassifyPresenter) mPresenter).fetchCategories();
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current list, so the category matches the tapped
                // cell as long as refreshItems has not replaced the list in between. Its name is
                // passed to BookSortActivity and reused as the analytics type.
                BookCategory category= mAdapter.getItem(position);
                BookSortActivity.start(getContext(),category.getName());
                HashMap<String,String> map=new HashMap<String, String>();
                map.put("type",category.getName());
                MobclickAgent.onEvent(getContext(),"Classification",map);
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
    public void showCategories(List<BookCategory> categories) {
        // Hands the whole list to the adapter through refreshItems, then switches the refresh
        // layout to its finished state whatever the list's size, including zero.
        mAdapter.refreshItems(categories);
        mRefresh.showFinish();
    }
}
