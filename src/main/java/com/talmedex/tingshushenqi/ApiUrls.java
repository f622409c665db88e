/*
 * Builds the request URLs of the book API by string concatenation on one fixed host; nothing is
 * sent from here. Ids and path parts go in exactly as given, and only free-text search and
 * category values pass through encode, so callers must pass ids that are already URL-safe.
 */
package com.talmedex.tingshushenqi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs of the book API, on the host that the hard-coded review and login calls use.
 */
public final class ApiUrls {
    private static final String API = "http://api.zhuishushenqi.com";

    private ApiUrls() {
    }

    public static String bookUrl(String bookId) {
        return API + "/book/" + bookId;
    }

    public static String bookSummaryUrl(String bookId) {
        return API + "/toc?view=summary&book=" + bookId;
    }

    public static String bookChaptersUrl(String sourceId) {
        return API + "/toc/" + sourceId + "?view=chapters";
    }

    /** link comes URL-encoded from the caller. */
    public static String chapterUrl(String link) {
        return API + "/chapter/" + link;
    }

    /**
     * start is an item offset, not a page number: with the fixed limit of 20, the third page asks
     * for start 40.
     */
    public static String fuzzySearchUrl(String query, int start) {
        return API + "/book/fuzzy-search?query=" + encode(query) + "&start=" + start + "&limit=20";
    }

    public static String fuzzySearchByCategoryUrl(String category, int start) {
        return API + "/book/by-category?cat=" + encode(category) + "&start=" + start + "&limit=20";
    }

    /**
     * Unlike the search URLs, this pages by page number, with a fixed size of 10 books per page.
     */
    public static String bookListUrl(String nodeId, int page) {
        return API + "/book-list/" + nodeId + "?page=" + page + "&size=10";
    }

    public static String reviewsByBookUrl(String bookId) {
        return API + "/post/review/by-book?book=" + bookId;
    }

    /**
     * Asks only for the first 50 comments; reviewCommentsUrl carries no paging parameters at all.
     */
    public static String reviewCommentsPagedUrl(String reviewId) {
        return API + "/post/review/" + reviewId + "/comment?start=0&limit=50";
    }

    public static String reviewCommentsUrl(String reviewId) {
        return API + "/post/review/" + reviewId + "/comment";
    }

    public static String reviewHelpfulUrl(String reviewId) {
        return API + "/post/review/" + reviewId + "/helpful";
    }

    public static String rankUrl(int type, int page) {
        return API + "/ranking/" + type + "?page=" + page;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception can't occur
     * and is rethrown unchecked; e.g. "a b&c" becomes "a+b%26c".
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
