/*
 * Looks up every view the hot page shows in the inflated layout and stores each one into the
 * matching field of HotPageFragment, then clears those fields again in unbind. The constructor
 * runs once per inflated view tree and must finish before the fragment uses any of these fields.
 * unbind is the matching teardown and works only once per binding. The fields cover the title and
 * search bars, the refresh and scroll containers, a banner, a menu list, eight titled list
 * sections with "more" links, and three ad slots.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyNestedScrollView;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.MySwipeRefresh;
import com.talmedex.tingshushenqi.widget.banner.BannerLayout;

public class HotPageFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private HotPageFragment target;

    @UiThread
    public HotPageFragment_ViewBinding(HotPageFragment target, View source) {
        // Stored before any lookup so that unbind can reach the same fragment later.
        this.target = target;

        // Every lookup is required. ButterKnife's findRequiredViewAsType throws if the id is
        // absent from source or the view cannot be cast to the given class, and the quoted field
        // name appears in that error. Removing a view from the layout or changing its type
        // therefore needs a matching change here and in the fragment's field.
        target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.hot_page_system_bar, "field 'mSystemBar'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.hot_page_title_bar, "field 'mTitleBar'", LinearLayout.class);
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.hot_search_bar, "field 'mSearchBar'", LinearLayout.class);
        target.mHistoryBtn = Utils.findRequiredViewAsType(source, R.id.hot_page_history_btn, "field 'mHistoryBtn'", RelativeLayout.class);
        target.mHistoryIv = Utils.findRequiredViewAsType(source, R.id.hot_page_history_iv, "field 'mHistoryIv'", ImageView.class);
        target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.hot_page_download_btn, "field 'mDownloadBtn'", RelativeLayout.class);
        target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.hot_page_download_iv, "field 'mDownloadIv'", ImageView.class);
        // The refresh and scroll containers are the app's own widget subclasses, so the layout
        // must declare exactly these classes or the cast fails.
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.hot_refresh, "field 'mRefresh'", MyRefreshLayout.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.hot_swipe_refresh, "field 'mSwipeRefresh'", MySwipeRefresh.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.hot_page_sv, "field 'mScrollView'", MyNestedScrollView.class);
        // The banner is found by an id named for the book store rather than the hot page, but that
        // id must still exist in this fragment's layout or binding fails.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.book_store_banner, "field 'mBanner'", BannerLayout.class);
        target.mMenuRv = Utils.findRequiredViewAsType(source, R.id.hot_page_menu_rv, "field 'mMenuRv'", RecyclerView.class);
        target.mListTitle1 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_1, "field 'mListTitle1'", TextView.class);
        target.mListMore1 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_1, "field 'mListMore1'", LinearLayout.class);
        target.mList1Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_1, "field 'mList1Rv'", RecyclerView.class);
        // Only the first list section binds a change button. Sections two to eight bind just a
        // title, a "more" link and a list.
        target.mList1ChangeBtn = Utils.findRequiredViewAsType(source, R.id.hot_list1_change_btn, "field 'mList1ChangeBtn'", LinearLayout.class);
        target.mListTitle2 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_2, "field 'mListTitle2'", TextView.class);
        target.mListMore2 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_2, "field 'mListMore2'", LinearLayout.class);
        target.mList2Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_2, "field 'mList2Rv'", RecyclerView.class);
        // The first ad slot binds only its container. The second and third slots also bind an
        // image view.
        target.mAd1Layout = Utils.findRequiredViewAsType(source, R.id.hotpage_ad_1, "field 'mAd1Layout'", RelativeLayout.class);
        target.mListTitle3 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_3, "field 'mListTitle3'", TextView.class);
        target.mListMore3 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_3, "field 'mListMore3'", LinearLayout.class);
        target.mList3Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_3, "field 'mList3Rv'", RecyclerView.class);
        target.mListTitle4 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_4, "field 'mListTitle4'", TextView.class);
        target.mListMore4 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_4, "field 'mListMore4'", LinearLayout.class);
        target.mList4Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_4, "field 'mList4Rv'", RecyclerView.class);
        target.mAd2Layout = Utils.findRequiredViewAsType(source, R.id.hotpage_ad_2, "field 'mAd2Layout'", RelativeLayout.class);
        target.mAd2Img = Utils.findRequiredViewAsType(source, R.id.hotpage_ad_iv_2, "field 'mAd2Img'", ImageView.class);
        target.mListTitle5 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_5, "field 'mListTitle5'", TextView.class);
        target.mListMore5 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_5, "field 'mListMore5'", LinearLayout.class);
        target.mList5Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_5, "field 'mList5Rv'", RecyclerView.class);
        target.mListTitle6 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_6, "field 'mListTitle6'", TextView.class);
        target.mListMore6 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_6, "field 'mListMore6'", LinearLayout.class);
        target.mList6Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_6, "field 'mList6Rv'", RecyclerView.class);
        target.mAd3Layout = Utils.findRequiredViewAsType(source, R.id.hotpage_ad_3, "field 'mAd3Layout'", RelativeLayout.class);
        target.mAd3Img = Utils.findRequiredViewAsType(source, R.id.hotpage_ad_iv_3, "field 'mAd3Img'", ImageView.class);
        target.mListTitle7 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_7, "field 'mListTitle7'", TextView.class);
        target.mListMore7 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_7, "field 'mListMore7'", LinearLayout.class);
        target.mList7Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_7, "field 'mList7Rv'", RecyclerView.class);
        target.mListTitle8 = Utils.findRequiredViewAsType(source, R.id.hot_list_title_8, "field 'mListTitle8'", TextView.class);
        target.mListMore8 = Utils.findRequiredViewAsType(source, R.id.hot_list_more_8, "field 'mListMore8'", LinearLayout.class);
        // Last lookup. If any earlier one throws, the fragment is left with only some fields set.
        target.mList8Rv = Utils.findRequiredViewAsType(source, R.id.hot_list_rv_8, "field 'mList8Rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotPageFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, which marks the binding as spent for the check above.
        this.target = null;

        // Each field set in the constructor is reset here, so a new field needs a line in both
        // places.
        target.mSystemBar = null;
        target.mTitleBar = null;
        target.mSearchBar = null;
        target.mHistoryBtn = null;
        target.mHistoryIv = null;
        target.mDownloadBtn = null;
        target.mDownloadIv = null;
        target.mRefresh = null;
        target.mSwipeRefresh = null;
        target.mScrollView = null;
        target.mBanner = null;
        target.mMenuRv = null;
        target.mListTitle1 = null;
        target.mListMore1 = null;
        target.mList1Rv = null;
        target.mList1ChangeBtn = null;
        target.mListTitle2 = null;
        target.mListMore2 = null;
        target.mList2Rv = null;
        target.mAd1Layout = null;
        target.mListTitle3 = null;
        target.mListMore3 = null;
        target.mList3Rv = null;
        target.mListTitle4 = null;
        target.mListMore4 = null;
        target.mList4Rv = null;
        target.mAd2Layout = null;
        target.mAd2Img = null;
        target.mListTitle5 = null;
        target.mListMore5 = null;
        target.mList5Rv = null;
        target.mListTitle6 = null;
        target.mListMore6 = null;
        target.mList6Rv = null;
        target.mAd3Layout = null;
        target.mAd3Img = null;
        target.mListTitle7 = null;
        target.mListMore7 = null;
        target.mList7Rv = null;
        target.mListTitle8 = null;
        target.mListMore8 = null;
        target.mList8Rv = null;
    }
}
