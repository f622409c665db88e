/*
 * Lets the user write either a rated review of a book or a reply to an existing comment; the
 * isReply extra passed to start chooses which. Star taps set score from 1 to 5 (5 by default) and
 * redraw the stars. The submit button rejects empty text, shows a modal dialog and calls
 * submitReview or submitReply on the presenter. The presenter reports through showError, which
 * keeps the page open, or showSuccess, which closes it and posts RefreshEvent(3) so that
 * AllReviewActivity reloads its list.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.presenter.ReviewSubmitPresenter;
import com.talmedex.tingshushenqi.presenter.contract.ReviewSubmitContract;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseMVPActivity;
import com.talmedex.tingshushenqi.ui.dialog.PublishReviewDialog;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.utils.ToastHelper;

/**
 * Describe :发表书评页面
 */
public class BookCommentActivity extends BaseMVPActivity implements View.OnClickListener, ReviewSubmitContract.View{

    /**
     * The view fields are filled by BookCommentActivity_ViewBinding from these ids, and its unbind
     * sets them back to null.
     */
    @BindView(R.id.comment_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.comment_score_ll)
    LinearLayout mScoreLayout;
    @BindView(R.id.comment_star_1)
    ImageView mStar1;
    @BindView(R.id.comment_star_2)
    ImageView mStar2;
    @BindView(R.id.comment_star_3)
    ImageView mStar3;
    @BindView(R.id.comment_star_4)
    ImageView mStar4;
    @BindView(R.id.comment_star_5)
    ImageView mStar5;
    @BindView(R.id.comment_report_btn)
    TextView mReportBtn;
    @BindView(R.id.comment_content_et)
    EditText mContentEt;

    /**
     * In reply mode the star row is hidden and the text goes to submitReply with commentId. In
     * review mode commentId can be null, as AllReviewActivity passes it.
     */
    private boolean isReply;
    private String commentId;
    private String bookId;
    /**
     * If no star is tapped, a review is sent with score 5; onClick only ever assigns values 1 to
     * 5.
     */
    private int score=5;
    //发布等待框
    private PublishReviewDialog loadingDialog;

    /**
     * Each key must match between start and initData for its extra to arrive.
     */
    private static String EXTRA_BOOK_ID= "extra_book_id";
    private static String EXTRA_IS_REPLY="extra_is_reply";
    private static String EXTRA_COMMENT_ID="extra_comment_id";

    //行为统计
    private PageAccessLog durationTracker;
    private long startTime;
    private long duration;
    private String pageName;

    /**
     * Each call builds a new ReviewSubmitPresenter; the casts of mPresenter to
     * ReviewSubmitContract.Presenter in this class rely on this return type.
     */
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Context context, String bookId,String commentId,boolean isReply) {
        Intent intent = new Intent(context, BookCommentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BOOK_ID,bookId);
        intent.putExtra(EXTRA_IS_REPLY,isReply);
        intent.putExtra(EXTRA_COMMENT_ID,commentId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_comment;
    }

    protected ReviewSubmitContract.Presenter createPresenter() {
        return new ReviewSubmitPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bookId=getIntent().getStringExtra(EXTRA_BOOK_ID);
        // The default is false, so an intent without this extra opens review mode.
        isReply=getIntent().getBooleanExtra(EXTRA_IS_REPLY,false);
        commentId=getIntent().getStringExtra(EXTRA_COMMENT_ID);
        durationTracker=PageAccessLog.getInstance();
    }

    @Override
    protected void initView() {
        super.initView();
        //设置星级
        if (isReply){
            mScoreLayout.setVisibility(View.GONE);
        }else {
            mScoreLayout.setVisibility(View.VISIBLE);
        }
        loadingDialog=new PublishReviewDialog(this);
        // Touching outside the dialog does not close it while a submission is pending.
        loadingDialog.setCanceledOnTouchOutside(false);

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
        // All five stars share the activity's onClick, which tells them apart by view id.
        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);
        mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=mContentEt.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // submitted.
                if (content.equals("")){
                    if (isReply){
                        ToastHelper.show("回复不能为空");
                    }else {
                        ToastHelper.show("评论不能为空");
                    }
                }else {
                    // The dialog opens before the presenter call and stays up until showError or
                    // showSuccess dismisses it.
                    loadingDialog.show();
                    if (isReply){
                        ((ReviewSubmitContract.Presenter) mPresenter).submitReply(bookId,content,commentId);
                    }else {
                        ((ReviewSubmitContract.Presenter) mPresenter).submitReview(bookId,score,content);
                    }
                }
            }
        });
    }

    /**
     * Tapping star n lights stars 2 through n and darkens the rest, then sets score to n. For
     * example, star 3 lights 2 and 3, darkens 4 and 5, and sets score 3. Star 1 is never redrawn,
     * so a score below 1 cannot be chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_star_1:
                mStar2.setBackgroundResource(R.drawable.review_star_dark);
                mStar3.setBackgroundResource(R.drawable.review_star_dark);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                score=1;
                break;
            case R.id.comment_star_2:
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_dark);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                score=2;
                break;
            case R.id.comment_star_3:
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                score=3;
                break;
            case R.id.comment_star_4:
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_light);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                score=4;
                break;
            case R.id.comment_star_5:
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_light);
                mStar5.setBackgroundResource(R.drawable.review_star_light);
                score=5;
                break;
            // Any other view id leaves score and the stars unchanged.
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageName="发表评论";
        // startTime is taken on each resume and read in onPause, as in AllReviewActivity; the
        // seconds are truncated by long division.
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        duration=(System.currentTimeMillis()-startTime)/1000;
        durationTracker.logPageAccess(pageName,duration);
    }


    @Override
    public void showError() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
        ToastHelper.show("发表失败,请稍后重试");
    }

    @Override
    public void showSuccess() {
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
        ToastHelper.show("发表成功");
        RxBus.getInstance().post(new RefreshEvent(3));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The content is swapped for activity_view_null and the references are dropped; onPause
        // has already used durationTracker by this point.
        setContentView(R.layout.activity_view_null);
        durationTracker=null;
        loadingDialog=null;
    }
}
