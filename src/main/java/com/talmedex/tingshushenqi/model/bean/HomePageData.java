/*
 * A plain in-memory holder for the home page, neither stored nor parcelled. It holds four numbered
 * sections built from three parallel fields: section 2, for example, is title2, moreId2 and
 * books2. Adding a section means adding all three fields and their accessors.
 */
package com.talmedex.tingshushenqi.model.bean;

import java.util.List;

/**
 * The home page's data: up to four titled book sections, the id of each section's "more" page,
 * and the banners.
 */
public class HomePageData {
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    /**
     * The id that section's "more" entry opens; it pairs with the title and book list of the same
     * number.
     */
    private String moreId1;
    private String moreId2;
    private String moreId3;
    private String moreId4;
    /**
     * Any section's list may be null when the page has fewer than four sections, so each list must
     * be checked before use.
     */
    private List<BookBean> books1;
    private List<BookBean> books2;
    private List<BookBean> books3;
    private List<BookBean> books4;
    /**
     * Kept apart from the sections and may likewise be null or empty.
     */
    private List<BannerItem> banners;

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getTitle4() {
        return title4;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }

    public String getMoreId1() {
        return moreId1;
    }

    public void setMoreId1(String moreId1) {
        this.moreId1 = moreId1;
    }

    public String getMoreId2() {
        return moreId2;
    }

    public void setMoreId2(String moreId2) {
        this.moreId2 = moreId2;
    }

    public String getMoreId3() {
        return moreId3;
    }

    public void setMoreId3(String moreId3) {
        this.moreId3 = moreId3;
    }

    public String getMoreId4() {
        return moreId4;
    }

    public void setMoreId4(String moreId4) {
        this.moreId4 = moreId4;
    }

    public List<BookBean> getBooks1() {
        return books1;
    }

    public void setBooks1(List<BookBean> books1) {
        this.books1 = books1;
    }

    public List<BookBean> getBooks2() {
        return books2;
    }

    public void setBooks2(List<BookBean> books2) {
        this.books2 = books2;
    }

    public List<BookBean> getBooks3() {
        return books3;
    }

    public void setBooks3(List<BookBean> books3) {
        this.books3 = books3;
    }

    public List<BookBean> getBooks4() {
        return books4;
    }

    public void setBooks4(List<BookBean> books4) {
        this.books4 = books4;
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }
}
