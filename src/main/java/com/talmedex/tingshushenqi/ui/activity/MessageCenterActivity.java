/*
 * Lists the notices stored in BookDatabase and opens a book's detail page when a notice is tapped.
 * onResume reads the notices and shows either the list or the empty view. Pull-to-refresh reloads
 * the list, and "clear all" deletes every notice and reloads. onResume starts a timer that onPause
 * turns into whole seconds for PageAccessLog, next to Umeng page and click events.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.NoticeBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.adapter.MessageCardAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.message_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.message_clean_all)
    TextView mCleanAll;
    @BindView(R.id.message_rv)
    ScrollRefreshRecyclerView mMsgRv;
    @BindView(R.id.message_no_record)
    LinearLayout mNoRecord;


    private MessageCardAdapter mAdapter;
    private BookDatabase mDataManager;
    private PageAccessLog mTimeTracker;
    private long mStayDuration;
    private String mCurrentPage;
    private long mPageStartTime;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity, such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,MessageCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mDataManager = BookDatabase.getInstance();
        mTimeTracker = PageAccessLog.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new MessageCardAdapter();
        // A span count of 1 makes the grid a single-column vertical list.
        mMsgRv.setLayoutManager(new GridLayoutManager(getBaseContext(), 1));
        mMsgRv.setAdapter(mAdapter);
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

        mMsgRv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the adapter's items with a fresh database read, then ends the refresh
                // spinner. Whether the empty view shows is decided only in onResume.
                List<NoticeBean> list = mDataManager.getNotices();
                mAdapter.refreshItems(list);
                mMsgRv.finishRefresh();
            }
        });

        mCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read back after deleting, so the adapter shows whatever the database
                // now holds instead of being cleared by hand.
                mDataManager.deleteAllNotices();
                List<NoticeBean> list = mDataManager.getNotices();
                mAdapter.refreshItems(list);


                //统计删除全部点击次数
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "全部清空");
                MobclickAgent.onEvent(getBaseContext(), "Message", map);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                //查看详情点击率
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "查看详情点击率");
                MobclickAgent.onEvent(getBaseContext(), "Message", map);
                // pos indexes the adapter's current data, the last list passed to refreshItems.
                NoticeBean notice = mAdapter.getItem(pos);
                BookDetailActivity.startById(getBaseContext(),notice.getBookId());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 页面监控开始
        MobclickAgent.onPageStart("MsgCenterActivity");
        mCurrentPage = "消息中心";
        mPageStartTime = System.currentTimeMillis();

        List<NoticeBean> list = mDataManager.getNotices();
        // A null or empty result shows the empty view and leaves the adapter's earlier items
        // untouched.
        if (list != null && list.size() != 0) {
            mNoRecord.setVisibility(View.GONE);
            mAdapter.refreshItems(list);
        } else {
            mNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 页面监控结束
        MobclickAgent.onPageEnd("MsgCenterActivity");
        // Integer division truncates: 59_999 ms on screen is logged as 59 seconds.
        mStayDuration = (System.currentTimeMillis() - mPageStartTime) / 1000;
        mTimeTracker.logPageAccess(mCurrentPage, mStayDuration);
    }
}
