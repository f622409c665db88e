package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.JobScreens.home;
import static com.talmedex.tingshushenqi.JobScreens.ids;
import static com.talmedex.tingshushenqi.JobScreens.list;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.pull;
import static com.talmedex.tingshushenqi.JobScreens.row;
import static com.talmedex.tingshushenqi.JobScreens.rows;
import static com.talmedex.tingshushenqi.JobScreens.scrollToEnd;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.JobScreens.tap;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talmedex.tingshushenqi.model.bean.SearchRecordBean;
import com.talmedex.tingshushenqi.model.store.BookDatabase;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.ui.activity.SearchActivity;
import com.talmedex.tingshushenqi.ui.activity.SearchResultActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Searching by a typed keyword or a hot word, and the search history (J15, J16), from the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchJobsTest {
    @Before
    public void newInstall() throws Exception {
        AppRun.newInstall();
    }

    @After
    public void stop() throws Exception {
        // JUnit runs this after each test even when it fails, so AppRun.stopAll() follows every
        // newInstall().
        AppRun.stopAll();
    }

    /** The stand-in's matches: books whose title, author or categories hold the keyword. */
    private static List<String> matches(String keyword) throws Exception {
        // Joins columns 1 to 4 of each row with newlines, so a keyword is looked for in each
        // column but not across two of them. It keeps column 0, the book id, in file order. The
        // tests compare this order with the list's item by item: for example, matches("沈砚") must
        // equal ids(list).
        return rows("books.tsv").stream().filter(b -> String.join("\n", b[1], b[2], b[3], b[4]).contains(keyword))
                .map(b -> b[0]).collect(Collectors.toList());
    }

    /** Types the keyword and presses the keyboard's search (Enter) key. */
    private static void search(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.search_input_et);
        box.setText(keyword);
        // Sends both halves of the Enter press, down then up, as a keyboard would.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static RecyclerView results(SearchResultActivity result) throws InterruptedException {
        RecyclerView list = list(result, R.id.search_result_rv);
        // Waits through StandInServer.await, which idles the main looper up to 2000 times with 10
        // ms sleeps. The wait ends when the list has rows or the page shows its no-data text.
        // Because either outcome ends the wait, an empty answer fails at the caller's assert
        // instead of timing out.
        await(() -> list.getAdapter().getItemCount() > 0 || AppRun.visibleTexts().contains("暂无数据"));
        return list;
    }

    private static List<String> history(SearchActivity search) {
        List<String> keywords = new ArrayList<>();
        // Reads the adapter's items rather than the database, so the result shows what the page
        // lists, in its order. Each item must be a SearchRecordBean or the cast throws.
        for (Object r : ((BaseRecyclerAdapter<?>) list(search, R.id.search_history).getAdapter()).getItems()) {
            keywords.add(((SearchRecordBean) r).getSearchContent());
        }
        return keywords;
    }

    @Test
    public void aTypedKeywordListsTheStandInsMatchesAndABookOpensItsPage() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.hot_search_bar));
        search(next(SearchActivity.class), "沈砚");
        // Recreating the result page before reading it checks that the search survives a
        // configuration change and still fills the list.
        SearchResultActivity result = AppRun.recreate(next(SearchResultActivity.class)); // the phone turned
        RecyclerView list = results(result);
        assertEquals(matches("沈砚"), ids(list));
        // Pull-to-refresh sends the search again. Waiting for the SwipeRefreshLayout to stop
        // refreshing makes the second comparison see the refreshed list, not the first one.
        pull(list); // searches again
        await(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(matches("沈砚"), ids(list));
        scrollToEnd(list); // all on the first page
        // Reaching the end with no further page to load gives the end-of-list toast.
        assertEquals("已经到底部了", ShadowToast.getTextOfLatestToast());
        tap(row(list, 1));
        // Row 1 is the second match, so this needs at least two books holding the keyword. Tapping
        // it starts the book page with that id as extra_book_id.
        assertEquals(matches("沈砚").get(1), started().getStringExtra("extra_book_id"));
    }

    @Test
    public void aHotWordSearchesItself() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.main_rb_classify));
        tap(main.findViewById(R.id.classify_search_bar));
        SearchActivity search = next(SearchActivity.class);
        ViewGroup words = search.findViewById(R.id.search_tag_group);
        // The hot-word group shows nine words at a time.
        assertEquals(9, words.getChildCount());
        // Each tap on the change button shows another batch of words. The loop has no count of its
        // own, so it ends only once that title is among the shown words.
        while (AppRun.findByText("一路繁星") == null) { // a book of the stand-in
            tap(search.findViewById(R.id.search_change_word));
        }
        tap(AppRun.findByText("一路繁星"));
        SearchResultActivity result = next(SearchResultActivity.class);
        assertEquals("一路繁星", result.getIntent().getStringExtra("extra_search_key"));
        assertEquals(matches("一路繁星"), ids(results(result)));
        assertEquals(1, matches("一路繁星").size());
    }

    @Test
    public void aBlankKeywordIsAskedForAgain() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.hot_search_bar));
        // Two spaces count as blank. The page shows its empty-input toast, and started() stays
        // null because no result page opens.
        search(next(SearchActivity.class), "  ");
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstSearchesItAgainAndClears() throws Exception {
        MainActivity main = home();
        for (String keyword : Arrays.asList("沈砚", "温叙", "沈砚")) {
            tap(main.findViewById(R.id.hot_search_bar));
            search(next(SearchActivity.class), keyword);
            results(next(SearchResultActivity.class));
            // Keeps the three search times apart, so the newest-first order of the history does
            // not rest on equal times.
            Thread.sleep(5); // searches at distinct times
        }
        tap(main.findViewById(R.id.hot_search_bar));
        SearchActivity search = next(SearchActivity.class);
        // The repeated keyword appears once, at the top, because its third search is the newest;
        // 温叙 follows it.
        assertEquals(Arrays.asList("沈砚", "温叙"), history(search));
        assertTrue(AppRun.visibleTexts().containsAll(Arrays.asList("沈砚", "温叙")));

        // Row 1 is 温叙, so tapping it searches that keyword again.
        tap(row(list(search, R.id.search_history), 1));
        assertEquals("温叙", next(SearchResultActivity.class).getIntent().getStringExtra("extra_search_key"));

        // Clearing an already empty history must leave both the list and the store empty.
        for (int i = 0; i < 2; i++) { // the second time there is nothing to clear
            tap(search.findViewById(R.id.search_del_record));
            assertEquals(Arrays.asList(), history(search));
            assertTrue(BookDatabase.getInstance().getSearchRecords().isEmpty());
        }
    }
}
