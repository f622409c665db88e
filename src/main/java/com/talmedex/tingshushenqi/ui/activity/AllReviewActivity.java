/*
 * Shows every review of one book, whose id arrives as an intent extra set by start. initData reads
 * the id and the singletons, then initView wires the list and asks the presenter for reviews. The
 * presenter answers through showReviews and onRefreshComplete. The same fetch runs again when the
 * refresh layout asks for a reload, and when a RefreshEvent with value 3 arrives on the RxBus;
 * BookCommentActivity posts that value after a successful submission. The comment button opens
 * BookCommentActivity only for a logged-in user whose token is not empty.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.contract.ReviewListContract;
import com.talmedex.tingshushenqi.presenter.ReviewListPresenter;
import com.talmedex.tingshushenqi.ui.adapter.BookReviewAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Describe :全部评价页
 */
public class AllReviewActivity extends BaseMVPActivity implements ReviewListContract.View {

    /**
     * The view fields are filled by AllReviewActivity_ViewBinding from these ids, and its unbind
     * sets them back to null.
     */
    @BindView(R.id.review_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.review_title_count)
    TextView mTitleCount;
    @BindView(R.id.review_refresh)
    MyRefreshLayout mRefresh;
    @BindView(R.id.review_all_rv)
    RecyclerView mReviewRv;
    @BindView(R.id.review_comment_btn)
    LinearLayout mCommentBtn;

    private UserManager userManager;
    private BookReviewAdapter reviewAdapter;

    /**
     * The key must match between start, which writes the extra, and initData, which reads it, or
     * the book id arrives as null.
     */
    private static String EXTRA_BOOK_ID= "extra_book_id";
    private String bookId;

    //行为统计
    private PageAccessLog durationTracker;
    /**
     * startTime is set in onResume and read in onPause, so each resume-to-pause span is measured
     * on its own.
     */
    private long startTime;
    private long duration;
    private String pageName;

    /**
     * Each call builds a new ReviewListPresenter; the casts of mPresenter to
     * ReviewListContract.Presenter in this class rely on this return type.
     */
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Context context, String bookId) {
        Intent intent = new Intent(context, AllReviewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BOOK_ID,bookId);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_review;
    }

    protected ReviewListContract.Presenter createPresenter() {
        return new ReviewListPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This is null if the extra is absent, and it goes to fetchReviews as is.
        bookId=getIntent().getStringExtra(EXTRA_BOOK_ID);
        userManager=UserManager.getInstance();
        durationTracker=PageAccessLog.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        reviewAdapter=new BookReviewAdapter();
        // The adapter is attached before the first fetch, so showReviews always finds it in place.
        mReviewRv.setLayoutManager(new LinearLayoutManager(this));
        mReviewRv.setAdapter(reviewAdapter);
        //获取数据
        mRefresh.showLoading();
        ((ReviewListContract.Presenter) mPresenter).fetchReviews(bookId);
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
        // A reload repeats the fetch with the same bookId read in initData.
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                ((ReviewListContract.Presenter) mPresenter).fetchReviews(bookId);
            }
        });
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: not logged in gives a toast and the login page; logged in with
                // an empty token clears the stored login and sends the user to log in again;
                // otherwise the comment page opens in review mode, with a null comment id and
                // isReply false.
                if (userManager.isLogin()){
                    if (userManager.getToken().equals("")){
                        userManager.clearLoginInfo();
                        LoginActivity.launch(AllReviewActivity.this);
                        ToastHelper.show("登录已过期，请重新登陆");
                    }else {
                        BookCommentActivity.start(AllReviewActivity.this,bookId,null,false);
                    }
                }else {
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(AllReviewActivity.this);
                }
            }
        });
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        //评论发表成功后刷新评论列表
        addDisposable(RxBus.getInstance().observe(RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // 3 is the value BookCommentActivity.showSuccess posts; events with any other
                    // value are ignored here.
                    if (event.getValue()==3) ((ReviewListContract.Presenter) mPresenter).fetchReviews(bookId);
                }));
    }

    @Override
    public void onRefreshComplete() {
        mRefresh.finishRefresh();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void showReviews(List<ReviewBean> reviewList) {
        if (reviewList!=null){
            mTitleCount.setText("（"+reviewList.size()+"）");
            reviewAdapter.refreshItems(reviewList);
            mRefresh.showFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllReviewActivity");
        pageName="所有评论";
        // Example: resumed at 10,000 ms and paused at 75,500 ms gives (75,500 − 10,000) / 1000 =
        // 65 seconds, because long division drops the fraction.
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllReviewActivity");
        duration=(System.currentTimeMillis()-startTime)/1000;
        durationTracker.logPageAccess(pageName,duration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The content is swapped for activity_view_null after super.onDestroy, and the helper
        // references are dropped; onPause has already logged with durationTracker by this point.
        setContentView(R.layout.activity_view_null);
        userManager=null;
        reviewAdapter=null;
        durationTracker=null;
    }
}
