/*
 * Checks the home page, its sections' "more" lists, the banners, the rankings screen and the
 * category screens against the data files that the JobScreens helpers read from the
 * StandInServer's catalogue. Each test starts from a fresh install and drives the running app with
 * taps, scrolls and pulls through JobScreens. It then compares the book ids each list's adapter
 * holds with ids read from books.tsv, nodes.tsv and banners.tsv. Paging is checked by scrolling to
 * a list's end and asserting that the ids neither grow past the data nor repeat.
 */
package com.talmedex.tingshushenqi;

import static com.talmedex.tingshushenqi.JobScreens.home;
import static com.talmedex.tingshushenqi.JobScreens.ids;
import static com.talmedex.tingshushenqi.JobScreens.list;
import static com.talmedex.tingshushenqi.JobScreens.next;
import static com.talmedex.tingshushenqi.JobScreens.nodeBooks;
import static com.talmedex.tingshushenqi.JobScreens.pull;
import static com.talmedex.tingshushenqi.JobScreens.row;
import static com.talmedex.tingshushenqi.JobScreens.rows;
import static com.talmedex.tingshushenqi.JobScreens.scrollToEnd;
import static com.talmedex.tingshushenqi.JobScreens.started;
import static com.talmedex.tingshushenqi.JobScreens.tap;
import static com.talmedex.tingshushenqi.JobScreens.text;
import static com.talmedex.tingshushenqi.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.BookSortActivity;
import com.talmedex.tingshushenqi.ui.activity.CustomRankingActivity;
import com.talmedex.tingshushenqi.ui.activity.MainActivity;
import com.talmedex.tingshushenqi.ui.activity.MoreBookActivity;
import com.talmedex.tingshushenqi.ui.activity.RankingListActivity;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.fragment.RankingListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home page, its lists, the rankings and the categories (J8-J14), from the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrowseJobsTest {
    /**
     * Paired by index with LISTS, so TITLES[i] and LISTS[i] are the title and list of the i-th
     * home section.
     */
    private static final int[] TITLES = {R.id.hot_list_title_1, R.id.hot_list_title_2, R.id.hot_list_title_3,
            R.id.hot_list_title_4, R.id.hot_list_title_5, R.id.hot_list_title_6, R.id.hot_list_title_7, R.id.hot_list_title_8};
    private static final int[] LISTS = {R.id.hot_list_rv_1, R.id.hot_list_rv_2, R.id.hot_list_rv_3, R.id.hot_list_rv_4,
            R.id.hot_list_rv_5, R.id.hot_list_rv_6, R.id.hot_list_rv_7, R.id.hot_list_rv_8};

    /**
     * The guide text must be shown at first start and must be gone once its button is tapped or
     * MainActivity is reopened.
     */
    private static final String GUIDE = "欢迎使用，订阅喜欢的书，随时收听";

    @Before
    public void newInstall() throws Exception {
        // Each test starts with no stored state, so the guide shows and the home sections load
        // from scratch.
        AppRun.newInstall();
    }

    @After
    public void stop() throws Exception {
        // Ends every screen and background run so the next test's fresh install does not see this
        // test's state.
        AppRun.stopAll();
    }

    /** The stand-in's categories: the books' major ones, then their minor ones. */
    private static List<String> categories() throws Exception {
        // The LinkedHashSet keeps first-seen order and drops repeats. With rows (A, x) and (B, x)
        // in columns 3 and 4, the result is A, B, x: each name appears once, and every major
        // category comes before the minor ones.
        Set<String> names = new LinkedHashSet<>();
        for (int column : new int[] {3, 4}) {
            for (String[] b : rows("books.tsv")) {
                names.add(b[column]);
            }
        }
        return new ArrayList<>(names);
    }

    private static List<String> menuItems(RecyclerView menu) {
        List<String> names = new ArrayList<>();
        // Assumes the menu's adapter is a BaseRecyclerAdapter holding BookCategory items; anything
        // else fails with a ClassCastException.
        for (Object c : ((BaseRecyclerAdapter<?>) menu.getAdapter()).getItems()) {
            names.add(((BookCategory) c).getName());
        }
        return names;
    }

    @Test
    public void homeShowsTheStandInsSectionsAndABannerOpensItsBook() throws Exception {
        MainActivity main = home();
        List<String[]> nodes = new ArrayList<>(); // four sections of the home list, then four fetched one by one
        for (String place : new String[] {"home", "info"}) {
            nodes.addAll(rows("nodes.tsv").stream().filter(n -> n[1].equals(place)).limit(4).collect(Collectors.toList()));
        }
        // The most books each section shows; the expected count is the smaller of this and the
        // node's book count. For example, a node with 5 books in a section that shows 3 must show
        // exactly 3.
        int[] shown = {3, 3, 6, 3, 6, 3, 6, 3};
        for (int i = 0; i < 8; i++) {
            assertEquals(nodes.get(i)[2], ((TextView) main.findViewById(TITLES[i])).getText().toString());
            List<String> books = ids(list(main, LISTS[i]));
            assertEquals(Math.min(shown[i], nodeBooks(nodes.get(i)[0]).size()), books.size());
            // The shown books must be a subset of the node's books, not necessarily its first
            // ones.
            assertTrue(books + " of " + nodes.get(i)[0], nodeBooks(nodes.get(i)[0]).containsAll(books));
        }
        RecyclerView menu = list(main, R.id.hot_page_menu_rv);
        // The menu ends with 展开 while collapsed; tapping it appends the categories and turns the
        // last item into 隐藏.
        assertEquals("展开", menuItems(menu).get(menuItems(menu).size() - 1));
        tap(row(menu, menuItems(menu).size() - 1));
        List<String> all = menuItems(menu);
        assertEquals("隐藏", all.get(all.size() - 1));
        // The expanded menu must hold every major and minor category from books.tsv; tapping the
        // last item again collapses it.
        assertTrue(all.containsAll(categories()));
        tap(row(menu, all.size() - 1));
        assertEquals("展开", menuItems(menu).get(menuItems(menu).size() - 1));
        tap(main.findViewById(R.id.book_store_banner)); // the first banner: a book
        // Column 2 of the first banners.tsv row is the book id the detail screen must be started
        // with.
        assertEquals(rows("banners.tsv").get(0)[2], next(BookDetailActivity.class).getIntent().getStringExtra("extra_book_id"));
    }

    @Test
    public void aSectionsMoreListsItsBooksAndABookOpensItsPage() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.hot_list_more_1));
        // The more screen is rebuilt before its list is checked, so the title and books must
        // survive recreation.
        MoreBookActivity more = AppRun.recreate(next(MoreBookActivity.class)); // the phone turned
        assertEquals("热门推荐", text(more, R.id.more_title_tv));
        await(() -> list(more, R.id.more_rv).getAdapter().getItemCount() > 0);
        // The whole node list is expected here, so hot01 must fit in one page.
        assertEquals(nodeBooks("hot01"), ids(list(more, R.id.more_rv)));
        tap(row(list(more, R.id.more_rv), 1));
        assertEquals(nodeBooks("hot01").get(1), started().getStringExtra("extra_book_id"));
    }

    @Test
    public void aRankingBannerListsItsBooks() throws Exception {
        MainActivity main = home();
        AppRun.pass(3000); // the banner plays on to the second, the ranking
        tap(main.findViewById(R.id.book_store_banner));
        CustomRankingActivity ranking = AppRun.recreate(next(CustomRankingActivity.class)); // the phone turned
        assertEquals("编辑推荐", text(ranking, R.id.ranking_title_tv));
        await(() -> list(ranking, R.id.ranking_refresh_rv).getAdapter().getItemCount() > 0);
        assertEquals(nodeBooks("list01"), ids(list(ranking, R.id.ranking_refresh_rv)));
        // After asking for the next page, the ids must be unchanged: nothing is appended and
        // nothing repeats.
        scrollToEnd(list(ranking, R.id.ranking_refresh_rv)); // the next page: no more books
        AppRun.settle();
        assertEquals(nodeBooks("list01"), ids(list(ranking, R.id.ranking_refresh_rv)));
    }

    @Test
    public void theGuideShowsOnceAndItsButtonSaysWhatItDoes() throws Exception {
        AppRun.launch();
        // The guide and its 知道了 button must both be visible before the button is tapped.
        await(() -> AppRun.visibleTexts().containsAll(Arrays.asList(GUIDE, "知道了")));
        tap(AppRun.findByText("知道了"));
        assertFalse(AppRun.visibleTexts().contains(GUIDE));
        // A second MainActivity within the same install must not bring the guide back.
        AppRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        await(() -> AppRun.visibleTexts().contains("热门推荐"));
        assertFalse(AppRun.visibleTexts().contains(GUIDE));
    }

    @Test
    public void rankingsListTheStandInsRankingsTabByTabAndPageByPage() throws Exception {
        MainActivity main = home();
        RecyclerView menu = list(main, R.id.hot_page_menu_rv);
        assertEquals("排行榜", ((TextView) row(menu, 0).findViewById(R.id.hot_menu_tv)).getText().toString());
        tap(row(menu, 0));
        RankingListActivity rankings = next(RankingListActivity.class);
        // Only the RankingListFragment tabs are kept; index 0 is taken as the followers ranking
        // and index 2 as the update ranking.
        List<Fragment> tabs = rankings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RankingListFragment).collect(Collectors.toList());
        for (Fragment tab : tabs) {
            // Each tab's first page holds 10 books.
            await(() -> list(tab.getView(), R.id.ranking_refresh_rv).getAdapter().getItemCount() == 10);
        }
        List<String[]> books = new ArrayList<>(rows("books.tsv"));
        // Negating the follower count sorts in descending order.
        books.sort(Comparator.comparingInt(b -> -Integer.parseInt(b[5]))); // most followed first
        List<String> byFollowers = books.stream().map(b -> b[0]).collect(Collectors.toList());
        // List.sort is stable, so books with equal column-10 strings keep their follower order.
        // The comparison is on the strings as text.
        books.sort(Comparator.comparing((String[] b) -> b[10]).reversed()); // latest updated first
        List<String> byUpdate = books.stream().map(b -> b[0]).collect(Collectors.toList());
        assertEquals(byFollowers.subList(0, 10), ids(list(tabs.get(0).getView(), R.id.ranking_refresh_rv)));
        assertEquals(byUpdate.subList(0, 10), ids(list(tabs.get(2).getView(), R.id.ranking_refresh_rv)));

        tap(AppRun.findByText("好评榜"));
        // Tapping 好评榜 must move the pager to its third page.
        assertEquals(2, ((ViewPager) rankings.findViewById(R.id.ranking_vp)).getCurrentItem());
        // The first tab's list is taken before switching back to 畅销榜, then paged to its end.
        RecyclerView first = list(tabs.get(0).getView(), R.id.ranking_refresh_rv);
        tap(AppRun.findByText("畅销榜"));
        scrollToEnd(first);
        // Paging must continue until every book is listed, across more than one page of 10.
        await(() -> first.getAdapter().getItemCount() == byFollowers.size());
        assertEquals(byFollowers, ids(first));
        // Row 12 lies past the first page of 10, so this tap checks a book loaded by paging.
        tap(row(first, 12));
        assertEquals(byFollowers.get(12), started().getStringExtra("extra_book_id"));
    }

    @Test
    public void aCategoryListsItsBooksAndPagingStopsAtItsLastPage() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.main_rb_classify));
        AppRun.settle();
        List<String> names = categories();
        RecyclerView grid = list(main, R.id.classify_rv);
        // The category grid shows one cell per distinct major or minor category.
        await(() -> grid.getAdapter().getItemCount() == names.size());
        tap(row(grid, names.indexOf("悬疑")));
        BookSortActivity sort = AppRun.recreate(next(BookSortActivity.class)); // the phone turned
        assertEquals("悬疑", text(sort, R.id.sort_title_tv));
        RecyclerView books = list(sort, R.id.sort_rv);
        await(() -> books.getAdapter().getItemCount() > 0);
        // The expected books are those whose major or minor category is 悬疑, in file order.
        List<String> expected = rows("books.tsv").stream().filter(b -> b[3].equals("悬疑") || b[4].equals("悬疑"))
                .map(b -> b[0]).collect(Collectors.toList());
        assertEquals(expected, ids(books));
        pull(books); // fetched again
        await(() -> !((SwipeRefreshLayout) books.getParent()).isRefreshing());
        // A pull fetches page 1 again and must replace the list, not append to it.
        assertEquals(expected, ids(books));
        scrollToEnd(books);
        // At the last page, scrolling to the end shows this toast and adds nothing.
        assertEquals("已经到底部了", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals(expected, ids(books));
        tap(row(books, 2));
        assertEquals(expected.get(2), started().getStringExtra("extra_book_id"));
    }

    @Test
    public void aMoreListPagesOnUntilItsLastPage() throws Exception {
        // Opens the more screen directly on list01, which has more than one page.
        MoreBookActivity.launch(RuntimeEnvironment.getApplication(), "编辑推荐", "list01");
        MoreBookActivity more = next(MoreBookActivity.class);
        RecyclerView books = list(more, R.id.more_rv);
        await(() -> books.getAdapter().getItemCount() > 0);
        // The first page is the node's first 10 books.
        assertEquals(nodeBooks("list01").subList(0, 10), ids(books));
        scrollToEnd(books);
        // Scrolling to the end appends the rest, and the toast marks the last page.
        await(() -> books.getAdapter().getItemCount() > 10);
        assertEquals(nodeBooks("list01"), ids(books));
        assertEquals("已经到底部了", ShadowToast.getTextOfLatestToast());
        pull(books); // page 1 again, the paging from it
        await(() -> !((SwipeRefreshLayout) books.getParent()).isRefreshing());
        assertEquals(nodeBooks("list01").subList(0, 10), ids(books));
        scrollToEnd(books);
        await(() -> books.getAdapter().getItemCount() > 10);
        assertEquals(nodeBooks("list01"), ids(books));
        // The toast is cleared so the check at the end can tell that no new request reached the
        // last-page check.
        ShadowToast.reset();
        scrollToEnd(books);
        AppRun.settle();
        assertEquals(nodeBooks("list01"), ids(books));
        assertNull(ShadowToast.getLatestToast()); // no page past the last is asked for
    }
}
