/*
 * Renders one review with avatar, star rating, text, date, like and reply controls, and fetches
 * that review's replies into a nested list. bindViews looks up the views and creates the nested
 * ReplyContentAdapter and the UserManager, BookDatabase and HttpClient instances that bindData
 * uses, so it must run first. bindData fills the views, wires clicks that open LoginActivity or
 * BookCommentActivity, posts likes from a new thread, and ends by calling loadReplies. loadReplies
 * parses replies in the HTTP callback and hands the list back through replyHandler.
 */
package com.talmedex.tingshushenqi.ui.adapter2;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talmedex.tingshushenqi.ApiUrls;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.RefreshEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.bean.LikeRecordBean;
import com.talmedex.tingshushenqi.model.bean.ReplyBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.ui.activity.BookCommentActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.adapter.BaseItemViewHolder;
import com.talmedex.tingshushenqi.ui.adapter.ReplyContentAdapter;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.utils.HttpClient;
import com.talmedex.tingshushenqi.utils.ToastHelper;

import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookReviewHolder extends BaseItemViewHolder<ReviewBean> {

    private ImageView avatarView;
    private TextView nameView;
    /**
     * Five star views, lit in order from the first according to the rating in bindData.
     */
    private ImageView star1View, star2View, star3View, star4View, star5View;
    private TextView contentView;
    private TextView createdView;
    private TextView replyButton;
    private TextView commentCountView;
    private LinearLayout zanButton;
    private ImageView zanIcon;
    private TextView likeCountView;

    /**
     * Nested reply list under the review. Its adapter is created once in bindViews and refilled
     * only through replyHandler.
     */
    private RecyclerView repliesView;

    private ReplyContentAdapter replyAdapter;

    /**
     * Local store that bindData queries with isLiked and that the like callback writes with
     * saveLike, keyed by user token and review id.
     */
    private BookDatabase reviewManager;
    /**
     * Supplies the login state checked at bind time and at each click, and the token sent with a
     * like and used as its local key.
     */
    private UserManager userManager;

    /**
     * Sends both the like post and the replies fetch, each answering through an okhttp3.Callback.
     */
    private HttpClient httpClient;

    /**
     * The list of the latest load, filled by its network callback and handed to the adapter
     * through replyHandler. Each load makes a new one, so a late answer to an earlier load is
     * not shown.
     */
    private List<ReplyBean> replies = new ArrayList<>();

    // Hands the loaded replies to the adapter on the thread that created this holder
    private Handler replyHandler = new Handler() {
        // new Handler() with no Looper binds to the current thread's Looper, so this holder must
        // be constructed on a thread that has one, such as the main thread, or construction
        // throws.
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is ever sent, and only after its list has been fully built.
            if (msg.what == 1 && msg.obj == replies)
                replyAdapter.refreshItems(replies);
        }
    };

    /**
     * findView reads the root from createView, so this must follow it. The adapter and managers
     * made here live for the holder's lifetime and are reused by every later bindData.
     */
    @Override
    public void bindViews() {
        avatarView = findView(R.id.review_avatar);
        nameView = findView(R.id.review_name);
        star1View = findView(R.id.review_star_1);
        star2View = findView(R.id.review_star_2);
        star3View = findView(R.id.review_star_3);
        star4View = findView(R.id.review_star_4);
        star5View = findView(R.id.review_star_5);
        contentView = findView(R.id.review_content);
        createdView = findView(R.id.review_created);
        replyButton = findView(R.id.review_reply_btn);
        commentCountView = findView(R.id.review_comment_count);
        zanButton = findView(R.id.review_zan_btn);
        zanIcon = findView(R.id.review_zan_iv);
        likeCountView = findView(R.id.review_like_count);
        repliesView = findView(R.id.review_reply_rv);

        // One nested adapter per holder, kept across binds. bindData only swaps its click listener
        // and its items.
        replyAdapter = new ReplyContentAdapter();
        // The RecyclerView lays out nothing until it has a layout manager, so this is set before
        // the adapter.
        repliesView.setLayoutManager(new LinearLayoutManager(getContext()));
        repliesView.setAdapter(replyAdapter);

        userManager = UserManager.getInstance();
        reviewManager = BookDatabase.getInstance();

        httpClient = HttpClient.getInstance();
    }

    /**
     * Runs on every bind, including reuse for a different review, so each view, listener and the
     * reply load are set again here.
     */
    @Override
    public void bindData(final ReviewBean object, int position) {
        // circleCrop after centerCrop gives a round avatar, and user_default_head covers both
        // loading and failure.
        Glide.with(getContext()).load(object.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.user_default_head)
                        .error(R.drawable.user_default_head)
                        .centerCrop().circleCrop()
                ).into(avatarView);

        nameView.setText(object.getNickname());

        // A rating below 2 lights one star, below 3 two, below 4 three and below 5 four, and
        // anything else lights all five. For example, 3 lights three stars, 0 or a negative still
        // lights one, and 7 lights five. All five views are set in each branch, so a reused row
        // shows nothing from its previous review.
        if (object.getRating() < 2) {
            star1View.setBackgroundResource(R.drawable.review_star_light);
            star2View.setBackgroundResource(R.drawable.review_star_dark);
            star3View.setBackgroundResource(R.drawable.review_star_dark);
            star4View.setBackgroundResource(R.drawable.review_star_dark);
            star5View.setBackgroundResource(R.drawable.review_star_dark);
        } else if (object.getRating() < 3) {
            star1View.setBackgroundResource(R.drawable.review_star_light);
            star2View.setBackgroundResource(R.drawable.review_star_light);
            star3View.setBackgroundResource(R.drawable.review_star_dark);
            star4View.setBackgroundResource(R.drawable.review_star_dark);
            star5View.setBackgroundResource(R.drawable.review_star_dark);
        } else if (object.getRating() < 4) {
            star1View.setBackgroundResource(R.drawable.review_star_light);
            star2View.setBackgroundResource(R.drawable.review_star_light);
            star3View.setBackgroundResource(R.drawable.review_star_light);
            star4View.setBackgroundResource(R.drawable.review_star_dark);
            star5View.setBackgroundResource(R.drawable.review_star_dark);
        } else if (object.getRating() < 5) {
            star1View.setBackgroundResource(R.drawable.review_star_light);
            star2View.setBackgroundResource(R.drawable.review_star_light);
            star3View.setBackgroundResource(R.drawable.review_star_light);
            star4View.setBackgroundResource(R.drawable.review_star_light);
            star5View.setBackgroundResource(R.drawable.review_star_dark);
        } else {
            star1View.setBackgroundResource(R.drawable.review_star_light);
            star2View.setBackgroundResource(R.drawable.review_star_light);
            star3View.setBackgroundResource(R.drawable.review_star_light);
            star4View.setBackgroundResource(R.drawable.review_star_light);
            star5View.setBackgroundResource(R.drawable.review_star_light);
        }

        contentView.setText(object.getContent());
        createdView.setText(object.getCreated());
        // Login is checked when clicked, not when bound, so logging in later needs no rebind. null
        // goes where the nested list's click passes the tapped reply's id.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userManager.isLogin() == false) {
                    LoginActivity.launch(getContext());
                    ToastHelper.show("请先登录再评论!");
                } else {
                    BookCommentActivity.start(getContext(), object.getId(), null, true);
                }
            }
        });

        // The icon follows only the local like record for this token and review. A logged-out user
        // always sees the unfocused icon, whatever is stored.
        if (userManager.isLogin() == true && reviewManager.isLiked(userManager.getToken(), object.getId()) == true)
            zanIcon.setBackgroundResource(R.drawable.bookdetail_zan_focus);
        else
            zanIcon.setBackgroundResource(R.drawable.bookdetail_zan_unfocus);
        // A logged-out click opens login and returns before any thread or request starts.
        zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userManager.isLogin() == false) {
                    LoginActivity.launch(getContext());
                    ToastHelper.show("点赞前先登录哦!");
                    return;
                }
                // Each click starts its own thread and post, so repeated clicks send repeated
                // requests. A repeat that the server answers with ALREADY_SET is stored the same
                // way as a success.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The review id is passed both to reviewHelpfulUrl and as the reviewId
                        // form field, along with the user's token.
                        Map<String, String> params = new ArrayMap<>();
                        params.put("reviewId", object.getId());
                        params.put("is_helpful", "yes");
                        params.put("token", userManager.getToken());
                        httpClient.post(ApiUrls.reviewHelpfulUrl(object.getId()), params, new okhttp3.Callback() {
                            // A network failure does nothing: no toast, no local record and no
                            // event.
                            @Override
                            public void onFailure(okhttp3.Call call, IOException exp) {

                            }

                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                // string() reads the whole body once, so the body cannot be read
                                // again after this.
                                String jsonString = response.body().string();
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    // No view is updated here. On success the like is stored
                                    // locally and a RefreshEvent(3) event is posted.
                                    if (json.optBoolean("ok")) {
                                        // Both branches store the same record, so the like is kept
                                        // locally whether the server accepts it now or already had
                                        // it. Any other answer stores and posts nothing.
                                        LikeRecordBean likeBean = new LikeRecordBean();
                                        likeBean.setToken(userManager.getToken());
                                        likeBean.setReviewId(object.getId());
                                        reviewManager.saveLike(likeBean);

                                        // Posted after saveLike, so a subscriber that reads the
                                        // store again finds the new like.
                                        RxBus.getInstance().post(new RefreshEvent(3));

                                    } else if (json.optString("msg").equals("ALREADY_SET")) {
                                        Log.e("返回值", json.toString());

                                        // Already liked on the server: record it locally as well
                                        LikeRecordBean likeBean = new LikeRecordBean();
                                        likeBean.setToken(userManager.getToken());
                                        likeBean.setReviewId(object.getId());
                                        reviewManager.saveLike(likeBean);

                                        RxBus.getInstance().post(new RefreshEvent(3));
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only printed, and nothing is stored or
                                    // posted.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        commentCountView.setText(object.getCommentCount());
        likeCountView.setText(object.getHelpful());
        // The listener is replaced on each bind so that a click uses the current review's id.
        // position indexes the nested adapter's current items.
        replyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (userManager.isLogin() == false) {
                    LoginActivity.launch(getContext());
                    ToastHelper.show("请先登录再评论!");
                } else {
                    BookCommentActivity.start(getContext(), object.getId(),
                            replyAdapter.getItem(position).getId(), true);
                }
            }
        });
        // Called last on every bind. Until the new replies arrive, and for good if the request
        // fails, the nested list keeps the items it already had, possibly from an earlier review.
        loadReplies(object.getId());
    }

    /**
     * The field is replaced before the request starts, so replyHandler accepts only this call's
     * list. The final local copy lets the callback fill its own list even after a later call swaps
     * the field.
     */
    private void loadReplies(String reviewId) {
        final List<ReplyBean> replies = new ArrayList<>();
        this.replies = replies;
        httpClient.get(ApiUrls.reviewCommentsPagedUrl(reviewId),
                new okhttp3.Callback() {
                    // A failed request sends no message, so the nested list stays as it was.
                    @Override
                    public void onFailure(okhttp3.Call call, IOException exp) {

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String jsonString = response.body().string();
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            // A body that is not JSON or has no comments array keeps the shown
                            // list and sends no message.
                            JSONArray array = json.getJSONArray("comments");
                            // Each array element becomes one ReplyBean, in array order. optString
                            // gives an empty string for a missing field and optInt gives 0, so a
                            // comment with no floor gets floor 0.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                ReplyBean reply = new ReplyBean();
                                reply.setId(obj.optString("_id"));
                                reply.setContent(obj.optString("content"));
                                reply.setFloor(obj.optInt("floor"));

                                // The author object's id and nickname fill the reply's author
                                // fields, which ReplyContentHolder shows as the name.
                                JSONObject author = obj.optJSONObject("author");
                                reply.setAuthorId(author.optString("_id"));
                                reply.setAuthorNickname(author.optString("nickname"));

                                // replyTo is optional. When it is absent, none of the reply-to
                                // setters are called for this reply.
                                JSONObject replyTo = obj.optJSONObject("replyTo");
                                if (replyTo != null) {
                                    reply.setReplyToId(replyTo.optString("_id"));

                                    // If replyTo is present but its author has no _id, the id
                                    // becomes empty, and ReplyContentHolder then treats the reply
                                    // as having no target and hides it.
                                    JSONObject at = replyTo.optJSONObject("author");
                                    reply.setReplyToAuthorId(at.optString("_id"));
                                    reply.setReplyToAuthorNickname(at.optString("nickname"));
                                }
                                replies.add(reply);
                            }
                            // obj is this call's own list, which replyHandler compares with the
                            // field by identity. The message is handled on the holder's creating
                            // thread, where the adapter is refreshed.
                            replyHandler.obtainMessage(1, replies).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onAttach(int position) {

    }

    @Override
    protected int getLayoutRes() {
        // Layout whose ids bindViews looks up, including the nested review_reply_rv list.
        return R.layout.item_book_review;
    }
}
