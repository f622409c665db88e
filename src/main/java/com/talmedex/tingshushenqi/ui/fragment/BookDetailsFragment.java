/*
 * Shows a book's introduction, an optional author introduction and a four-column grid of
 * recommended books. newInstance packs intro, author intro, sort and bookId into the arguments;
 * readArguments restores them and asks RecommendPresenter for recommendations, which come back
 * through showRecommends or showEmpty. initView checks, once the text has laid out, whether each
 * introduction runs past four lines, and only then shows its arrow and makes it tappable.
 * initListener toggles each text between 4 and 12 lines, and a tap on a recommendation opens that
 * book's detail page and finishes the current activity.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.presenter.RecommendPresenter;
import com.talmedex.tingshushenqi.presenter.contract.RecommendContract;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.adapter.BookRecomAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseContract;
import com.talmedex.tingshushenqi.ui.base.BaseDetailPageFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class BookDetailsFragment extends BaseDetailPageFragment implements RecommendContract.View {

    @BindView(R.id.bookdetail_sv)
    ScrollView mScrollView;
    @BindView(R.id.bookdetail_introduce)
    TextView mIntroduceTv;
    @BindView(R.id.bookdetail_introduce_iv)
    ImageView mIntroIv;
    @BindView(R.id.bookdetail_author_intor_layout)
    RelativeLayout mAuthorIntroRl;
    @BindView(R.id.bookdetail_author_intor)
    TextView mAuthorIntroTv;
    @BindView(R.id.bookdetail_author_intor_iv)
    ImageView mAuthorIntroIv;
    @BindView(R.id.bookdetail_recom_rv)
    RecyclerView mRecomRv;
    @BindView(R.id.bookdetail_recom_null)
    RelativeLayout mRecomNull;

    private BookRecomAdapter adapter;


    private String intro;
    private String authorIntro;
    /**
     * Both flags start collapsed and are flipped only by their text's click listener, which uses
     * them to pick the max lines and the arrow drawable.
     */
    private boolean introExpanded = false;
    private boolean authorIntroExpanded = false;
    private String sort;
    private String bookId;






    @Override protected BaseContract.BasePresenter getPresenter() {
        return newPresenter();
    }

    public static BookDetailsFragment newInstance(String intro, String authorIntro,String sort,String bookId) {
        Bundle args = new Bundle();
        args.putString("intro", intro);
        // The author intro is stored under "author", not "authorIntro"; readArguments must use the
        // same key.
        args.putString("author", authorIntro);
        args.putString("sort", sort);
        args.putString("bookId", bookId);
        BookDetailsFragment f = new BookDetailsFragment();
        f.setArguments(args);
        return f;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_book_details;
    }

    protected RecommendContract.Presenter newPresenter() {
        return new RecommendPresenter();
    }

    @Override protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        intro = getArguments().getString("intro");
        authorIntro = getArguments().getString("author");
        sort =  getArguments().getString("sort");
        // Recommendations are requested as soon as the arguments are read, using sort and bookId.
        bookId =  getArguments().getString("bookId");
        ((RecommendContract.Presenter) presenter).fetchRecommends(sort,bookId);
    }

    @Override protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mIntroduceTv.setText(intro);
        // The line count is only known after layout, so the check runs in a global-layout callback
        // instead of right after setText.
        mIntroduceTv.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the check run only on the first layout
                        // pass; later layouts, including those caused by changing max lines, do
                        // not repeat it.
                        mIntroduceTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // More than four lines shows the arrow and enables taps; four or fewer
                        // hides the arrow and turns clicking off, so the text cannot be toggled.
                        if (mIntroduceTv.getLineCount() > 4) {
                            mIntroIv.setVisibility(View.VISIBLE);
                            mIntroduceTv.setClickable(true);
                        } else {
                            mIntroIv.setVisibility(View.GONE);
                            mIntroduceTv.setClickable(false);

                        }
                    }
                });

        adapter = new BookRecomAdapter();
        // Four columns per row.
        mRecomRv.setLayoutManager(new GridLayoutManager(getContext(),4));
        mRecomRv.setAdapter(adapter);
        // The author section shows only for a non-null, non-empty author intro; otherwise the
        // whole layout is gone.
        if (authorIntro!=null&&!authorIntro.equals("")) {
            mAuthorIntroRl.setVisibility(View.VISIBLE);
            mAuthorIntroTv.setText(authorIntro);
            // post defers the line-count check to a later pass of the main thread's queue instead
            // of reading getLineCount right after setText.
            mAuthorIntroTv.post(new Runnable() {
                @Override
                public void run() {
                    if (mAuthorIntroTv.getLineCount() > 4) {
                        mAuthorIntroIv.setVisibility(View.VISIBLE);
                        mAuthorIntroTv.setClickable(true);
                    } else {
                        mAuthorIntroIv.setVisibility(View.GONE);
                        mAuthorIntroTv.setClickable(false);
                    }
                }
            });
        } else {
            mAuthorIntroRl.setVisibility(View.GONE);
        }
        // With a connection the recommendations are fetched here; without one the empty
        // placeholder is hidden and nothing is fetched.
        if (NetworkUtils.isConnected()) {
            ((RecommendContract.Presenter) presenter).fetchRecommends(sort,bookId);
        } else {
            mRecomNull.setVisibility(View.GONE);
        }
    }

    @Override protected void initListener() {
        super.initListener();
        // Example: a collapsed text tapped once gets 12 max lines, introExpanded true and the hide
        // arrow; the next tap returns it to 4 lines and the show arrow.
        mIntroduceTv.setOnClickListener(view -> {
            if (introExpanded) {
                mIntroduceTv.setMaxLines(4);
                introExpanded = false;
                mIntroIv.setBackgroundResource(R.drawable.ic_intro_show);
            } else {
                mIntroduceTv.setMaxLines(12);
                introExpanded = true;
                mIntroIv.setBackgroundResource(R.drawable.ic_intro_hidden);
            }
        });

        mAuthorIntroTv.setOnClickListener(view -> {
            if (authorIntroExpanded) {
                mAuthorIntroTv.setMaxLines(4);
                authorIntroExpanded = false;
                mAuthorIntroIv.setBackgroundResource(R.drawable.ic_intro_show);
            } else {
                mAuthorIntroTv.setMaxLines(12);
                authorIntroExpanded = true;
                mAuthorIntroIv.setBackgroundResource(R.drawable.ic_intro_hidden);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Opens the tapped book by its id, then finishes the hosting activity, so the new
                // detail page replaces the current one instead of stacking on it.
                BookDetailActivity.startById(getContext(), adapter.getItem(position).getId());
                getActivity().finish();
                HashMap<String,String> map=new HashMap<>();
                map.put("type", "相关推荐");
                MobclickAgent.onEvent(getContext(), "tableofContents",map);
            }
        });
    }


    @Override
    public View getScrollView() {
        return mScrollView;
    }

    @Override
    public void showEmpty() {
        // showRecommends hides this placeholder again when results arrive.
        mRecomNull.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {

    }

    @Override public void showRecommends(List<BookBean> bookList) {
        // refreshItems replaces the adapter contents with bookList.
        adapter.refreshItems(bookList);
        mRecomNull.setVisibility(View.GONE);
    }
}
