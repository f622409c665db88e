/*
 * Covers reviews under Robolectric from the detail page's tab, the all-reviews screen, the writing
 * screen and the player's rating popup, with each test starting from AppRun.newInstall and talking
 * to StandInServer for loading, posting, replying and liking. Reviews are read from the adapters
 * of review_all_rv or bookdetail_review_rv through reviews(), replies are read back as the text a
 * row shows through replies() and collect(), and sign-in states are set through UserManager or
 * signIn(). Network results are awaited with await, while the player test advances the main looper
 * in small steps through run() and until() so that playback and network threads keep real time.
 */
package com.talmedex.tingshushenqi.ui;

import static com.talmedex.tingshushenqi.JobScreens.click;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.signIn;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.JobScreens.text;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.talmedex.tingshushenqi.AppRun;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.StandInServer;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.ReplyBean;
import com.talmedex.tingshushenqi.model.bean.ReviewBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.model.store.UserManager;
import com.talmedex.tingshushenqi.service.MusicService;
import com.talmedex.tingshushenqi.service.PlayerJobsTest;
import com.talmedex.tingshushenqi.ui.activity.AllReviewActivity;
import com.talmedex.tingshushenqi.ui.activity.BookCommentActivity;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.LoginActivity;
import com.talmedex.tingshushenqi.ui.activity.MusicPlayerActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.BookCommentDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Reviews: the detail page's tab (J27), all reviews (J28), writing (J29), replying (J30) and liking
 * (J31) through the stand-in, and the rate-the-book popup of the player (J32). Reviews are written
 * on bk13 and bk05, replies and likes on bk05 and bk08: bk01's reviews stay as the player tests read
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReviewJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRun.newInstall();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopAll();
    }

    @Test
    public void theReviewsTabListsTheReviewsWithTheirRepliesAndWritingOneNeedsAValidSignIn() throws Exception {
        // bk01 is only read here, and its three reviews are shared with other tests.
        BookDetailActivity.startById(app, "bk01");
        BookDetailActivity a = next(BookDetailActivity.class);
        await(() -> AppRun.findByText("书评") != null);
        click(AppRun.findByText("书评"));
        RecyclerView list = a.findViewById(R.id.bookdetail_review_rv);
        await(() -> list.getAdapter().getItemCount() == 3);
        // The write prompt numbers the next review from the count of three loaded.
        assertEquals("我来发表第4条评论", ((TextView) a.findViewById(R.id.bookdetail_comment_tv)).getText().toString());
        assertEquals("通勤路上", reviews(list).get(0).getNickname());
        // The third review's own reply list loads on its own, so its two replies are awaited
        // separately.
        RecyclerView replies = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.review_reply_rv);
        await(() -> replies.getAdapter().getItemCount() == 2);
        ReplyBean second = (ReplyBean) ((BaseRecyclerAdapter<?>) replies.getAdapter()).getItem(1);
        assertEquals("是的，已经循环听了好几遍。", second.getContent());
        // A reply records whom it answers as well as its content.
        assertEquals("夜读者", second.getReplyToAuthorNickname());

        View write = a.findViewById(R.id.bookdetail_comment);
        click(write);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The login flag is set without a token, so the write button finds the sign-in expired,
        // clears the flag and starts the login screen again.
        UserManager.getInstance().setLogin(true); // signed in once, its token gone
        click(write);
        assertEquals("登录已过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());
        signIn();
        click(write);
        Intent comment = started();
        assertEquals(BookCommentActivity.class.getName(), comment.getComponent().getClassName());
        // Only after a real signIn does the button open the writing screen, with the book's id in
        // the intent.
        assertEquals("bk01", comment.getStringExtra("extra_book_id"));
    }

    @Test
    public void allReviewsOfABookShowTheirCountAndReplies() throws Exception {
        AllReviewActivity a = allReviews("bk08");
        // The title count shows the number of reviews in full-width brackets, two for bk08.
        assertEquals("（2）", text(a, R.id.review_title_count));
        assertEquals("通勤路上", reviews(a).get(0).getNickname());
        assertEquals("推理严谨，结局出乎意料。", reviews(a).get(1).getContent());
        // Row 1's replies load after the row itself, so they are awaited before reading.
        RecyclerView replies = row(a, 1).findViewById(R.id.review_reply_rv);
        await(() -> replies.getAdapter().getItemCount() > 0);
        assertEquals("结局确实没猜到。", ((ReplyBean) ((BaseRecyclerAdapter<?>) replies.getAdapter()).getItem(0)).getContent());
    }

    @Test
    public void aReviewWithStarsIsPostedAndListedFirst() throws Exception {
        // StandInServer is stopped while bk13's page opens, so that page fails to load and stays
        // underneath, then the server is started again before signing in.
        StandInServer.stop(); // a book's page that could not load stays open below
        BookDetailActivity.startById(app, "bk13");
        next(BookDetailActivity.class);
        StandInServer.ensureRunning();
        signIn();
        AllReviewActivity.start(app, "bk13"); // none, or those an earlier run wrote
        AllReviewActivity a = next(AllReviewActivity.class);
        click(a.findViewById(R.id.review_comment_btn));
        BookCommentActivity write = next(BookCommentActivity.class);
        click(write.findViewById(R.id.comment_star_4));
        // nanoTime makes the content unique, so the review found first is this run's and not one
        // an earlier run left on bk13.
        String content = "运河两岸的人情写得细 " + System.nanoTime();
        ((EditText) write.findViewById(R.id.comment_content_et)).setText(content);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on any thread while posting is collected instead of passing to the
        // handler it replaced, and the finally block restores that handler whatever happens.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a phone, the app's end
        try {
            click(write.findViewById(R.id.comment_report_btn));
            await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(write.isFinishing());
            // The new review must appear at the top of the list, which the posting screen's
            // closing causes to reload.
            await(() -> !reviews(a).isEmpty() && content.equals(reviews(a).get(0).getContent()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
        // Tapping the fourth star rates the review four.
        assertEquals(4, reviews(a).get(0).getRating());
        // The bracketed count follows the list after the reload, whatever number of reviews bk13
        // already had.
        assertEquals("（" + reviews(a).size() + "）", text(a, R.id.review_title_count));
    }

    @Test
    public void aReviewNeedsContentAndWithoutATappedStarItRatesFive() throws Exception {
        String name = signIn();
        AllReviewActivity a = allReviews("bk05");
        click(a.findViewById(R.id.review_comment_btn));
        BookCommentActivity write = next(BookCommentActivity.class);
        click(write.findViewById(R.id.comment_report_btn));
        // An empty review is refused with a toast and the writing screen stays open.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        ((EditText) write.findViewById(R.id.comment_content_et)).setText("一碗面的温度");
        click(write.findViewById(R.id.comment_report_btn));
        // The signed-in user's name at the top marks the new review; no star was tapped, so it is
        // rated five.
        await(() -> name.equals(reviews(a).get(0).getNickname()));
        assertEquals(5, reviews(a).get(0).getRating());
    }

    @Test
    public void aReplyGoesUnderItsReviewAndAReplyToAReplyNamesItsAuthor() throws Exception {
        String name = signIn();
        AllReviewActivity a = allReviews("bk08");
        View review = row(a, 1);
        click(review.findViewById(R.id.review_reply_btn));
        BookCommentActivity reply = next(BookCommentActivity.class);
        // Replying hides the star row, and an empty reply gets its own refusal toast.
        assertEquals(View.GONE, reply.findViewById(R.id.comment_score_ll).getVisibility());
        click(reply.findViewById(R.id.comment_report_btn));
        assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
        String first = "同意楼主 " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.comment_content_et)).setText(first);
        click(reply.findViewById(R.id.comment_report_btn));
        await(() -> reply.isFinishing());
        // A reply to the review is shown as the writer's name, a full-width colon and the content.
        await(() -> replies(a, 1).contains(name + "：" + first));

        RecyclerView nested = row(a, 1).findViewById(R.id.review_reply_rv);
        click(nested.findViewHolderForAdapterPosition(0).itemView); // 爱吃面's reply
        BookCommentActivity toReply = next(BookCommentActivity.class);
        String second = "我也没猜到 " + System.nanoTime();
        ((EditText) toReply.findViewById(R.id.comment_content_et)).setText(second);
        click(toReply.findViewById(R.id.comment_report_btn));
        // A reply to a reply adds 回复 and the name of the reply's author between the writer's name
        // and the colon.
        await(() -> replies(a, 1).contains(name + " 回复 爱吃面：" + second));
    }

    @Test
    public void aLikeAsksForSignInAndCountsOnce() throws Exception {
        AllReviewActivity a = allReviews("bk05");
        click(row(a, 0).findViewById(R.id.review_zan_btn));
        // Liking signed out shows its own toast and starts the login screen.
        assertEquals("点赞前先登录哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        signIn();
        // The like count is a string in ReviewBean, so it is parsed before adding one.
        int likes = Integer.parseInt(reviews(a).get(0).getHelpful());
        click(row(a, 0).findViewById(R.id.review_zan_btn));
        await(() -> Integer.parseInt(reviews(a).get(0).getHelpful()) == likes + 1);
        // The like is also stored locally under the user's token and the review's id.
        assertTrue(BookDatabase.getInstance().isLiked(UserManager.getInstance().getToken(), reviews(a).get(0).getId()));
        // After settling, the row shows the new count and the icon's background is the focused
        // drawable.
        AppRun.settle();
        assertEquals(String.valueOf(likes + 1), text(row(a, 0), R.id.review_like_count));
        assertEquals(R.drawable.bookdetail_zan_focus,
                shadowOf(row(a, 0).findViewById(R.id.review_zan_iv).getBackground()).getCreatedFromResId());
        click(row(a, 0).findViewById(R.id.review_zan_btn)); // the stand-in answers ALREADY_SET
        a.finish();
        AllReviewActivity again = allReviews("bk05");
        // Reopening the screen reloads the count, which must still be one more than before: the
        // second tap added nothing.
        assertEquals(String.valueOf(likes + 1), reviews(again).get(0).getHelpful());
    }

    @Test
    @Config(shadows = PlayerJobsTest.PacedAudioTrack.class, instrumentedPackages = "com.google.android.exoplayer2")
    public void theRatePopupComesAtTheThirdFinishedChapterOncePerBook() throws Exception {
        signIn();
        BookBean book = new BookBean();
        book.setId("bk05");
        MusicPlayerActivity.start(app, book, null, 0, false, null);
        MusicPlayerActivity player = next(MusicPlayerActivity.class);
        // While chapter 3 has only started, no rating popup may be up yet.
        until(() -> "bk05-3".equals(MusicService.currentChapterId) && MusicService.isPlaying);
        assertFalse(ShadowDialog.getLatestDialog() instanceof BookCommentDialog);
        // The popup appears once the third chapter finishes, and the book is marked evaluated at
        // that moment.
        until(() -> ShadowDialog.getLatestDialog() instanceof BookCommentDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BookDatabase.getInstance().isEvaluated("bk05"));

        Dialog popup = ShadowDialog.getLatestDialog();
        // Submitting unchanged posts the default rating and text; success closes the popup.
        click(popup.findViewById(R.id.comment_report_btn)); // five stars and the hint's words unless changed
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());

        // three more chapters end: the book was rated, no second popup
        click(player.findViewById(R.id.iv_left_play_btn));
        until(() -> "bk05-2".equals(MusicService.currentChapterId) && MusicService.isPlaying);
        click(player.findViewById(R.id.iv_left_play_btn));
        until(() -> "bk05-3".equals(MusicService.currentChapterId) && MusicService.isPlaying);
        run(3500);
        // The service's private player field is read by reflection to check the playback state
        // directly.
        SimpleExoPlayer exo = ReflectionHelpers.getField(AppRun.service(MusicService.class), "player");
        assertEquals(Player.STATE_ENDED, exo.getPlaybackState()); // the book's third chapter ended again
        // The third chapter ended once more without reopening the popup, because bk05 is already
        // evaluated.
        assertFalse(popup.isShowing());
    }

    // ---- helpers ----

    private AllReviewActivity allReviews(String bookId) throws Exception {
        AllReviewActivity.start(app, bookId);
        AllReviewActivity a = next(AllReviewActivity.class);
        // Waits for at least one review, then settles the screen so that rows are laid out for
        // row() and replies().
        await(() -> reviews(a).size() > 0);
        AppRun.settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<ReviewBean> reviews(Object screen) {
        // Accepts either a review list itself or an activity, which is searched for review_all_rv.
        RecyclerView list = screen instanceof RecyclerView ? (RecyclerView) screen
                : ((Activity) screen).findViewById(R.id.review_all_rv);
        return ((BaseRecyclerAdapter<ReviewBean>) list.getAdapter()).getItems();
    }

    private static View row(AllReviewActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.review_all_rv);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The replies under this review as shown: author, the author replied to, and content. */
    private static List<String> replies(AllReviewActivity a, int position) {
        RecyclerView nested = row(a, position).findViewById(R.id.review_reply_rv);
        List<String> shown = new ArrayList<>();
        // Only children laid out in the nested list are read, so replies scrolled out of view are
        // not included.
        for (int i = 0; i < nested.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            collect(nested.getChildAt(i), line);
            shown.add(line.toString());
        }
        return shown;
    }

    private static void collect(View v, StringBuilder line) {
        // Visible TextViews add their text in the order met, depth first; hidden ones add nothing,
        // so the line matches what the screen shows.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            line.append(((TextView) v).getText());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), line);
            }
        }
    }

    /** Runs the app's clock, leaving the player and network threads real time to work. */
    private static void run(long ms) throws InterruptedException {
        // Advances the main looper in 10 ms steps, sleeping 1 ms of real time after each, so
        // run(3500) takes 350 steps.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds of run(10), that is 20 seconds of looper time, stopping early once
        // the condition holds.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            run(10);
        }
        // On failure the message gives the chapter playing and the playing flag at that moment.
        assertTrue("playing " + MusicService.currentChapterId + " " + MusicService.isPlaying, done.getAsBoolean());
    }
}
