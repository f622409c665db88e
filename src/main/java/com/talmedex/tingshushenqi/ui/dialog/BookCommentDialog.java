/*
 * A modal dialog that lets the user rate a book from one to five stars, type a review and post it
 * to a remote review endpoint. The star click handlers keep the `rating` field and the star images
 * in step. The report button builds the request from `rating`, `bookId`, the text field and the
 * user's token. The HTTP callback never touches views directly: it posts message 1 or 2 to
 * `messageHandler`, which shows a toast and, on success only, closes the dialog.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.FeedbackActivity;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCommentDialog extends BaseDialog {

    @BindView(R.id.comment_close_btn)
    ImageView mCloseBtn;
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
    @BindView(R.id.comment_content_et)
    EditText mContent;
    @BindView(R.id.comment_feedback_btn)
    RelativeLayout mFeedbackBtn;
    @BindView(R.id.comment_report_btn)
    RelativeLayout mReportBtn;

    /**
     * Kept separately from the dialog's own context because the feedback button passes it to
     * `FeedbackActivity.start`.
     */
    private Activity activity;
    /**
     * Sent as the "rating" form value. It starts at 5 until a star is tapped; each star handler
     * overwrites it with that star's position.
     */
    private int rating = 5;
    private String bookId;

    /**
     * `bookId` is stored as given and sent unchanged as the "book" parameter of every review
     * posted from this dialog.
     */
    public BookCommentDialog(Activity activity, String bookId) {
        super(activity, R.style.DelDialog);
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_book_comment;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * All click handling is set up here, after the superclass has run its own listener setup.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each star handler lights stars 1 through N and darkens the rest, then sets `rating` to
        // N. For example, tapping star 3 lights stars 1 to 3, darkens stars 4 and 5, and sets
        // `rating` to 3. All five images are reset each time, so the display never depends on the
        // previous selection.
        mStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStar1.setBackgroundResource(R.drawable.review_star_light);
                mStar2.setBackgroundResource(R.drawable.review_star_dark);
                mStar3.setBackgroundResource(R.drawable.review_star_dark);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                rating = 1;
            }
        });
        mStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStar1.setBackgroundResource(R.drawable.review_star_light);
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_dark);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                rating = 2;
            }
        });
        mStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStar1.setBackgroundResource(R.drawable.review_star_light);
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_dark);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                rating = 3;
            }
        });
        mStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStar1.setBackgroundResource(R.drawable.review_star_light);
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_light);
                mStar5.setBackgroundResource(R.drawable.review_star_dark);
                rating = 4;
            }
        });
        mStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStar1.setBackgroundResource(R.drawable.review_star_light);
                mStar2.setBackgroundResource(R.drawable.review_star_light);
                mStar3.setBackgroundResource(R.drawable.review_star_light);
                mStar4.setBackgroundResource(R.drawable.review_star_light);
                mStar5.setBackgroundResource(R.drawable.review_star_light);
                rating = 5;
            }
        });
        mFeedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The feedback screen is started from the stored activity before the dialog is
                // dismissed.
                FeedbackActivity.start(activity);
                dismiss();
            }
        });
        mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mContent.getText().toString();
                // The `UserManager` and `HttpClient` instances are fetched again on every tap and
                // kept in fields. They are only read inside this click.
                userManager = UserManager.getInstance();
                // An empty text field falls back to the field's hint text, so a review is still
                // posted with that text as its content.
                if (content.equals("")) {
                    content = mContent.getHint().toString();
                }
                String title;
                // The title is the first eight characters followed by "..." once the content
                // reaches eight characters. "Great" stays "Great", while "abcdefghij" becomes
                // "abcdefgh...". A content of exactly eight characters gets "..." appended to the
                // whole text.
                if (content.length() < 8) {
                    title = content;
                } else {
                    title = content.substring(0,8)+"...";
                }
                Map<String, String> param = new ArrayMap<>();
                param.put("book", bookId);
                param.put("title", title);
                param.put("content", content);
                // The rating travels as its decimal string, for example "4".
                param.put("rating", rating+"");
                param.put("token", userManager.getToken());
                httpHelper = HttpClient.getInstance();
                httpHelper.post("https://api.zhuishushenqi.com/post/review", param, new Callback() {
                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                        // A network failure is reported through the handler like a rejected post,
                        // so the dialog stays open.
                        messageHandler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                        String body = httpResponse.body().string();
                        try {
                            JSONObject object = new JSONObject(body);
                            // `optBoolean` yields false when "ok" is missing or not a boolean, so
                            // any body without a true "ok" counts as a failure.
                            boolean ok = object.optBoolean("ok");
                            if (ok) {
                                messageHandler.sendEmptyMessage(1);
                            } else {
                                messageHandler.sendEmptyMessage(2);
                            }
                        } catch(JSONException e) {
                            e.printStackTrace();
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                });
            }
        });
    }

    private HttpClient httpHelper;
    private UserManager userManager;
    // 1: comment posted, 2: comment failed
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // `what` 1 shows the success toast and closes the dialog. The handler is built with
            // the looper of the thread that created the dialog, so these UI calls run there and
            // not on the thread that delivers the HTTP callback.
            if (msg.what == 1) {
                ToastHelper.show("评论成功");
                dismiss();
            }
            // `what` 2 only shows the retry toast and leaves the dialog and its typed text in
            // place, so the user can press the button again.
            if (msg.what == 2) {
                ToastHelper.show("评论失败，请重试");
            }
        }
    };

}
