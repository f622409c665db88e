/*
 * Drives the collection page: LocalCollectionPresenter loads collect records, showCollections
 * fills a vertical list, and the list is reloaded on every onResume. Each header button starts one
 * activity. subscribeEvents listens on RxBus, removing a single record for code-2 events and
 * refetching for code-4 events. The add button posts a code-1 event, which this fragment's own
 * subscriber ignores.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.ListChangeEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.CollectRecordBean;
import com.talmedex.tingshushenqi.presenter.LocalCollectionPresenter;
import com.talmedex.tingshushenqi.presenter.contract.CollectionContract;
import com.talmedex.tingshushenqi.ui.adapter.CollectRecordAdapter;
import com.talmedex.tingshushenqi.ui.activity.DownloadActivity;
import com.talmedex.tingshushenqi.ui.activity.HistoryActivity;
import com.talmedex.tingshushenqi.ui.activity.MessageCenterActivity;
import com.talmedex.tingshushenqi.ui.activity.SearchActivity;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMvpFragment;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;

import java.util.List;

/**
 * Shows the user's collected books with shortcuts to search, downloads, messages and history. It
 * listens on RxBus for ListChangeEvent events to update the list.
 */
public class BookingFragment extends BaseMvpFragment implements CollectionContract.View {

    @BindView(R.id.collect_nodata_ll)
    LinearLayout mAddRecord ;
    @BindView(R.id.collect_to_add)
    ImageView mAddBtn;

    @BindView(R.id.booking_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.booking_search_btn)
    LinearLayout mSearchBtn;
    @BindView(R.id.booking_download_btn)
    LinearLayout mDownloadBtn;
    @BindView(R.id.booking_message_btn)
    LinearLayout mMessageBtn;
    @BindView(R.id.booking_history_btn)
    LinearLayout mHistoryBtn;
    @BindView(R.id.collect_rv)
    RecyclerView mCollectRv;

    /**
     * Created in initView; filled by showCollections and edited in place by the code-2 event
     * handler.
     */
    private CollectRecordAdapter adapter;

    @Override protected BaseContract.BasePresenter getPresenter() {
        return newPresenter();
    }

    /**
     * Takes no arguments, so readArguments receives no data of its own.
     */
    public static BookingFragment newInstance() {
        return new BookingFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_booking_page;
    }

    protected CollectionContract.Presenter newPresenter() {
        return new LocalCollectionPresenter();
    }

    @Override protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The status bar is made translucent, then the header bar is given the status bar's height
        // so it fills the area the status bar overlays; mSystemBar must already be bound at this
        // point.
        StatusBarUtils.setTranslucent(getActivity());
        mSystemBar.getLayoutParams().height = getStatusBarHeight();
    }

    @Override public void onResume() {
        // Fetching on every resume reloads the list when the user returns from another screen.
        super.onResume();
        ((CollectionContract.Presenter) mPresenter).fetchCollections( );
    }

    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        adapter = new CollectRecordAdapter();
        mCollectRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mCollectRv.setAdapter(adapter);
    }

    @Override protected void initListener() {
        super.initListener();
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                DownloadActivity .start(getContext());
            }
        });
        mHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                HistoryActivity.start(getContext());
            }
        });

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                SearchActivity.start(getContext());
            }
        });

        mMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                MessageCenterActivity.start(getContext());
            }
        });

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts code 1; this fragment's own subscriber acts only on codes 2 and 4, so it
                // makes no change here.
                ListChangeEvent event = new ListChangeEvent();
                event.setCode(1);
                RxBus.getInstance().post(event);
            }
        });
    }

    @Override protected void subscribeEvents() {
        super.subscribeEvents();
        // addDisposable hands the subscription to the base class, and observeOn moves events to
        // the main thread because the handler edits the adapter and views.
        addDisposable(RxBus.getInstance().observe(ListChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Code 2 removes the event's record and notifies a removal at the event's
                    // position, which must match where that record sat; code 4 asks the presenter
                    // to fetch the collections again.
                    if (event.getCode() == 2) {
                        adapter.removeItem(event.getCollectRecord());
                        adapter.notifyItemRemoved(event.getPosition());
                        // notifyDataSetChanged after the targeted removal rebinds every remaining
                        // row.
                        adapter.notifyDataSetChanged();
                    }else if(event.getCode() == 4) {
                        ((CollectionContract.Presenter) mPresenter).fetchCollections( );
                    }
                }));

    }


    /**
     * The empty state is handled by the placeholder in showCollections instead of here.
     */
    @Override public void showEmpty() {

    }

    @Override public void hideEmpty() {

    }

    @Override public void showCollections(List<CollectRecordBean> collectList) {
        adapter.refreshItems(collectList);
        // An empty list shows the add-book placeholder and a non-empty list hides it. collectList
        // must not be null because its size is read.
        if(collectList.size()==0){
            mAddRecord.setVisibility(View.VISIBLE);
        }else{
            mAddRecord.setVisibility(View.GONE);
        }
    }

}
