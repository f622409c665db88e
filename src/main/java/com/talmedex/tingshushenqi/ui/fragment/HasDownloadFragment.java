/*
 * Lists download records and opens a book's detail screen on tap. The presenter from newPresenter
 * loads records through fetchRecords, which runs on every onResume, on pull-to-refresh and on a
 * ListChangeEvent with code 4. The view side of the contract is showRecords, which fills the
 * adapter, stops the refresh spinner and toggles the empty view. A ListChangeEvent with code 6
 * removes one record from the adapter directly, without the presenter.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.DownloadRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.presenter.LocalDownloadPresenter;
import com.talmedex.tingshushenqi.presenter.contract.DownloadRecordContract;
import com.talmedex.tingshushenqi.ui.activity.DownloadDetailActivity;
import com.talmedex.tingshushenqi.ui.adapter.DownloadRecordAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMvpFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.ClickUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasDownloadFragment extends BaseMvpFragment implements DownloadRecordContract.DownloadView {



    @BindView(R.id.download_rv)
    ScrollRefreshRecyclerView mDownloadRv;
    @BindView(R.id.download_nodata_ll)
    LinearLayout mNoDataLayout;

    /**
     * Created in initView; showRecords returns early while it is still null.
     */
    private DownloadRecordAdapter adapter;


    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // Each call builds a new LocalDownloadPresenter through newPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_booking_hasdownload;
    }

    /**
     * getPresenter delegates here, and the views cast mPresenter to
     * DownloadRecordContract.DownloadPresenter.
     */
    protected DownloadRecordContract.DownloadPresenter newPresenter() {
        return new LocalDownloadPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        adapter = new DownloadRecordAdapter();
        mDownloadRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDownloadRv.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Uses a 2000 ms window, much longer than the 400 ms the downloading list uses,
                // before a detail screen opens.
                if (ClickUtils.isFastClick(2000)) {
                    ToastHelper.show("点击太快了，慢一点儿…");
                    return;
                }
                // The book is looked up in BookDatabase by the tapped record's book id, and the
                // result is passed as it is to DownloadDetailActivity.
                BookBean book = BookDatabase.getInstance().getBook(adapter.getItem(pos).getBookId());
                DownloadDetailActivity.start(getContext(), book);
                //友盟统计
                Map<String, String> keyValue = new HashMap<>();
                keyValue.put("type", "已下载");
                MobclickAgent.onEvent(getContext(), "Subscribe", keyValue);

            }
        });
        // Pull-to-refresh fetches the list again, and showRecords stops the spinner.
        mDownloadRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((DownloadRecordContract.DownloadPresenter) mPresenter).fetchRecords();
            }
        });
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        addDisposable(RxBus.getInstance()
                .observe(ListChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Code 4 reloads through the presenter. Code 6 removes the event's record,
                    // notifies the position carried in the event and then refreshes the whole data
                    // set; other codes are ignored.
                    if (event.getCode() == 4) {
                        ((DownloadRecordContract.DownloadPresenter) mPresenter).fetchRecords();
                    } else if (event.getCode() == 6) {
                        adapter.removeItem(event.getDownloadRecord());
                        adapter.notifyItemRemoved(event.getPosition());
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onResume() {
        // The list is fetched again on every resume, not only when the fragment is first shown.
        super.onResume();
        ((DownloadRecordContract.DownloadPresenter) mPresenter).fetchRecords();
    }

    /**
     * Both loading hooks are empty, and the only progress shown is the pull-to-refresh spinner,
     * which showRecords turns off.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRecords(List<DownloadRecordBean> books) {
        // Returns early if called before initView has run or after unbind has set the views to
        // null.
        if (adapter == null || mDownloadRv == null || mNoDataLayout == null) {
            return;
        }
        adapter.refreshItems(books);
        mDownloadRv.setRefreshing(false);
        // books must be non-null here. An empty list still refreshes the adapter to zero items and
        // then shows the no-data layout.
        if (books.size() == 0) {
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mNoDataLayout.setVisibility(View.GONE);
        }


    }

}
