/*
 * Lists the user's listening-history records through a presenter, which answers by calling
 * showHistory. That method fills the adapter, stops the pull-to-refresh spinner and toggles the
 * empty-state layout. The history is fetched again on every resume, on pull-to-refresh and after
 * clear-all deletes every record from the database. Tapping a record rebuilds its book and opens
 * the player at the saved chapter when a network is available. An RxBus subscription removes
 * single entries when a matching ListChangeEvent arrives. onResume and onPause also time each
 * visit for the page-access tracker.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.HistoryRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.LocalHistoryPresenter;
import com.talmedex.tingshushenqi.presenter.contract.HistoryContract;
import com.talmedex.tingshushenqi.ui.adapter.HistoryRecordAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.NetworkUtils;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseMVPActivity implements HistoryContract.HistoryView {
    private PageAccessLog tracker; //页面统计
    private String pageName;
    private long startTime;
    private long duration;
    @BindView(R.id.history_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.history_clean_all)
    TextView  mCleanAll;
    @BindView(R.id.history_rv)
    ScrollRefreshRecyclerView       mHistoryRv;
    /**
     * Created in initView; the item-click listener, the event subscription and showHistory all use
     * it.
     */
    private HistoryRecordAdapter            adapter;
    @BindView(R.id.history_nodata_ll)
    LinearLayout                    mNoDataLayout;

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // This must return an HistoryContract.HistoryPresenter, since mPresenter is cast to that
        // type throughout.
        return createHistoryPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }



    /**
     * Subclasses can override this to supply a different presenter, and getPresenter returns
     * whatever it gives.
     */
    protected HistoryContract.HistoryPresenter createHistoryPresenter() {
        return new LocalHistoryPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
        tracker = PageAccessLog.getInstance();
    }
    @Override
    protected void initView() {
        super.initView();
        adapter = new HistoryRecordAdapter();
        mHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        mHistoryRv.setAdapter(adapter);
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
        mCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The records are deleted directly in the database, then the list is fetched again
                // so that it and the empty view match the emptied store.
                BookDatabase.getInstance().deleteAllHistoryRecords();
                ((HistoryContract.HistoryPresenter) mPresenter).fetchHistory();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "清空记录");
                MobclickAgent.onEvent(getBaseContext(), "History", map);

            }
        });
        // Pull-to-refresh fetches the history again, and showHistory then stops the spinner.
        mHistoryRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HistoryContract.HistoryPresenter) mPresenter).fetchHistory();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Playback needs a network; when offline, only a toast is shown.
                if (NetworkUtils.isConnected()) {
                    HistoryRecordBean record = adapter.getItem(position);

                    BookBean bookBean = new BookBean();
                    bookBean.setId(record.getBookId());
                    bookBean.setTitle(record.getTitle());
                    bookBean.setCover(record.getCover());
                    bookBean.setAuthor(record.getAuthor());
                    bookBean.setShortIntro(record.getShortIntro());
                    bookBean.setLastChapter(record.getLastChapter());
                    bookBean.setChaptersCount(record.getChapterCount());
                    // The book is rebuilt from the fields stored in the record, and the player
                    // opens at the record's chapter index with null and false for the remaining
                    // arguments.
                    MusicPlayerActivity.start(HistoryActivity.this, bookBean, null,record.getChapterIndex(), false, null);

                } else {
                    ToastHelper.show("无可用网络，请检查网络状态");
                }
                // The tap event is sent whether or not the player opened.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "历史");
                MobclickAgent.onEvent(HistoryActivity.this, "Subscribe", map);
            }

        });
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        addDisposable(RxBus.getInstance()
                .observe(ListChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ListChangeEvent event) -> {
                    // Only events whose code equals 3 remove an entry; other ListChangeEvent
                    // events are ignored. The history record picks the item, and the position
                    // is reported as removed.
                    if (event.getCode() == 3) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "删除");
                        MobclickAgent.onEvent(getBaseContext(), "History", map);
                        // The adapter removes the record object, while notifyItemRemoved uses the
                        // position carried by the event; notifyDataSetChanged then redraws every
                        // row.
                        adapter.removeItem(event.getHistoryRecord());
                        adapter.notifyItemRemoved(event.getPosition());
                        adapter.notifyDataSetChanged();
                    }
                }));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume picks up records added while the screen was hidden, for example
        // after returning from the player.
        MobclickAgent.onPageStart("HistoryActivity");
        ((HistoryContract.HistoryPresenter) mPresenter).fetchHistory();
        pageName = "历史界面";
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("HistoryActivity");
        // Whole seconds since the latest onResume, so 7,800 ms is logged as 7.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        tracker.logPageAccess(pageName, duration);
    }




    /**
     * Loading is shown by the list's own refresh spinner, which showHistory stops, so these
     * contract hooks have nothing to do.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHistory(List<HistoryRecordBean> records) {
        // The adapter's items are replaced with the records returned by the presenter.
        adapter.refreshItems(records);
        mHistoryRv.setRefreshing(false);
        // An empty result shows the no-data layout; one or more records hide it.
        if (records.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
        }
    }
}
