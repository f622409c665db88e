/*
 * Shows the reviews for one book on its detail page and gates writing a new review on login state.
 * newInstance stores the book id in the arguments, readArguments copies it into bookId, and
 * initView builds the list and asks the presenter for reviews. The presenter answers through
 * showReviews, which fills the adapter and updates the invitation text, and refreshData repeats
 * the same fetch. A tap on the comment button logs an analytics event, then opens either the
 * comment editor or the login screen.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.presenter.BookReviewPresenter;
import com.talmedex.tingshushenqi.presenter.contract.BookReviewContract;
import com.talmedex.tingshushenqi.ui.activity.BookCommentActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.adapter.BookReviewAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseDetailPageFragment;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class BookCommunityFragment extends BaseDetailPageFragment implements BookReviewContract.View {


    @BindView(R.id.bookdetail_community_sv)
    ScrollView mScrollView;
    @BindView(R.id.bookdetail_review_rv)
    RecyclerView mReviewRv;

    @BindView(R.id.bookdetail_comment)
    LinearLayout mCommentBtn;
    @BindView(R.id.bookdetail_comment_tv)
    TextView mCommentTv;

    /**
     * Created in initView before the first fetch, so it already exists when the presenter calls
     * showReviews.
     */
    private BookReviewAdapter reviewAdapter;

    private String bookId;

    private UserManager userManager;

    /**
     * Delegates to newPresenter, so a subclass can override newPresenter to supply another
     * presenter. The result must implement BookReviewContract.Presenter because initView and
     * refreshData cast presenter to that interface.
     */
    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return newPresenter();
    }

    /**
     * The id travels in the fragment arguments under the key "bookId", the same key readArguments
     * reads back.
     */
    public static BookCommunityFragment newInstance(String bookId ) {
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        BookCommunityFragment f = new BookCommunityFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_community;
    }

    protected BookReviewContract.Presenter newPresenter() {
        return new BookReviewPresenter ();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Reads from getArguments() rather than the bundle parameter, so it depends on newInstance
        // having set arguments.
        bookId =  getArguments().getString("bookId");
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Used only by the comment-button listener to check login state.
        userManager=UserManager.getInstance();
        reviewAdapter = new BookReviewAdapter();
        mReviewRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before the fetch is started, so returned reviews have a list to
        // land in.
        mReviewRv.setAdapter(reviewAdapter);
        ((BookReviewContract.Presenter) presenter).fetchReviews(bookId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, before and whatever the login check
                // decides.
                HashMap<String,String> map=new HashMap<>();
                map.put("type", "写评论");
                MobclickAgent.onEvent(getContext(), "table of Contents",map);
                // Three outcomes: logged in with a non-empty token opens BookCommentActivity for
                // bookId; logged in with an empty token clears the saved login, opens login and
                // shows an expiry toast; not logged in shows a toast and opens login.
                if(userManager.isLogin()){
                    // getToken() must not return null here, because equals is called on its
                    // result.
                    if(   userManager.getToken().equals(""))
                    {
                        userManager.clearLoginInfo();
                        LoginActivity.launch(getContext());
                        ToastHelper.show("登录已过期，请重新登陆");
                    }else{
                        BookCommentActivity.start(getContext(),bookId,null,false);
                    }
                }else{
                    ToastHelper.show("请先登录");
                    LoginActivity.launch(getContext());
                }

            }
        });

    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideEmpty() {

    }

    /**
     * Fetches the reviews again for the same bookId. showReviews then replaces the adapter data.
     */
    public void refreshData() {
        ((BookReviewContract.Presenter) presenter).fetchReviews(bookId);
    }

    @Override
    public void showReviews(List<ReviewBean> reviewList) {
        reviewAdapter.refreshItems(reviewList);
        // The invitation number is one past the current count, so 3 reviews gives "第4条".
        // reviewList must not be null because its size is read.
        mCommentTv.setText("我来发表第"+(reviewList.size()+1)+"条评论");
    }

    @Override
    public View getScrollView() {
        return mScrollView;
    }

}
