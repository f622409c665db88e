/*
 * Builds the hot page: a status bar spacer, a category menu grid, an image banner, eight book
 * sections and three ad slots. initView creates every list adapter and then asks the presenter for
 * the home page. Results come back through the HomeView callbacks: showCategories fills the menu,
 * showHomeData fills the banner and sections 1 to 4 and ends the loading state, and showRankData
 * fills sections 5 to 8. Ads load alongside the data when OnlineConfig allows them: a banner ad
 * goes into slot 1 through onAdDisplay, and two feed ads go into slots 2 and 3 through onAdLoaded.
 * Taps open other activities and log a "Popular" analytics event whose "type" value names what was
 * tapped; the "more" buttons also read menuItems, which only showCategories sets.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.presenter.contract.HomeContract;
import com.talmedex.tingshushenqi.presenter.HomeCategoryPresenter;
import com.talmedex.tingshushenqi.model.bean.BannerItem;
import com.talmedex.tingshushenqi.model.bean.BookBean;
import com.talmedex.tingshushenqi.model.bean.BookCategory;
import com.talmedex.tingshushenqi.model.bean.HomePageData;
import com.talmedex.tingshushenqi.ui.adapter.HotExtraAdapter;
import com.talmedex.tingshushenqi.ui.adapter.BookResultAdapter;
import com.talmedex.tingshushenqi.ui.adapter.HotRankAdapter;
import com.talmedex.tingshushenqi.ui.adapter.HotMenuAdapter;
import com.talmedex.tingshushenqi.ui.activity.BookDetailActivity;
import com.talmedex.tingshushenqi.ui.activity.BookSortActivity;
import com.talmedex.tingshushenqi.ui.activity.CustomRankingActivity;
import com.talmedex.tingshushenqi.ui.activity.DownloadActivity;
import com.talmedex.tingshushenqi.ui.activity.HistoryActivity;
import com.talmedex.tingshushenqi.ui.activity.MoreBookActivity;
import com.talmedex.tingshushenqi.ui.activity.RankingListActivity;
import com.talmedex.tingshushenqi.ui.activity.SearchActivity;
import com.talmedex.tingshushenqi.ui.base.BaseMvpFragment;
import com.talmedex.tingshushenqi.ui.base.BaseRecyclerAdapter;
import com.talmedex.tingshushenqi.ui.dialog.FirstLaunchDialog;
import com.talmedex.tingshushenqi.utils.DisplayUtil;
import com.talmedex.tingshushenqi.utils.OnlineConfig;
import com.talmedex.tingshushenqi.utils.PreferenceStore;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;
import com.talmedex.tingshushenqi.utils.ToastHelper;
import com.talmedex.tingshushenqi.widget.MyNestedScrollView;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.MySwipeRefresh;
import com.talmedex.tingshushenqi.widget.banner.BannerLayout;
import com.talmedex.tingshushenqi.widget.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import zsjh.advertising.system.b.AdListener;
import zsjh.advertising.system.b.NativeAdListener;
import zsjh.advertising.system.manager.BannerAdManager;
import zsjh.advertising.system.manager.FeedAdManager;
import zsjh.advertising.system.model.AdInfo;

/**
 * The fragment is passed as the listener to both ad managers, so the ad callbacks at the end of
 * the class serve the banner ad and the feed ads. As OnClickListener it handles the search,
 * download and history buttons in one switch.
 */
public class HotPageFragment extends BaseMvpFragment<HomeContract.HomePresenter>
        implements View.OnClickListener, HomeContract.HomeView, AdListener, NativeAdListener{

    //View
    @BindView(R.id.hotpage_ad_1)
    RelativeLayout mAd1Layout;
    /**
     * Slots 2 and 3 show feed ads through mAd2Img and mAd3Img, and slot 1 above receives the
     * banner ad view in onAdDisplay. initData and onReload hide all three when hot page ads are
     * off.
     */
    @BindView(R.id.hotpage_ad_2)
    RelativeLayout mAd2Layout;
    @BindView(R.id.hotpage_ad_3)
    RelativeLayout mAd3Layout;

    @BindView(R.id.hotpage_ad_iv_2)
    ImageView mAd2Img;
    @BindView(R.id.hotpage_ad_iv_3)
    ImageView mAd3Img;

    /**
     * Registered in initListener, unlike the download and history buttons, which initView
     * registers; all three are handled by onClick.
     */
    @BindView(R.id.hot_search_bar)
    LinearLayout mSearchBar;

    @BindView(R.id.book_store_banner)
    BannerLayout mBanner;

    /**
     * Shown as a 4-column grid; its items come only from showCategories.
     */
    @BindView(R.id.hot_page_menu_rv)
    RecyclerView mMenuRv;
    @BindView(R.id.hot_page_title_bar)
    LinearLayout mTitleBar;
    /**
     * Placeholder whose height initData sets to the status bar height.
     */
    @BindView(R.id.hot_page_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.hot_page_sv)
    MyNestedScrollView mScrollView;
    /**
     * Full-page state holder: showLoading before the first request, showFinish in showHomeData,
     * showError in showError, and its reload listener in initListener.
     */
    @BindView(R.id.hot_refresh)
    MyRefreshLayout mRefresh;
    /**
     * Pull-to-refresh gesture; both showHomeData and showError stop its spinner, so it stops on
     * success and on failure.
     */
    @BindView(R.id.hot_swipe_refresh)
    MySwipeRefresh mSwipeRefresh;

    @BindView(R.id.hot_page_download_btn)
    RelativeLayout mDownloadBtn;
    @BindView(R.id.hot_page_download_iv)
    ImageView mDownloadIv;
    @BindView(R.id.hot_page_history_btn)
    RelativeLayout mHistoryBtn;
    @BindView(R.id.hot_page_history_iv)
    ImageView mHistoryIv;


    /**
     * Re-picks the books of section 1; its listener is set in showHomeData.
     */
    @BindView(R.id.hot_list1_change_btn)
    LinearLayout mList1ChangeBtn;
    /**
     * Sections 1 to 4 are filled by showHomeData and sections 5 to 8 by showRankData.
     */
    @BindView(R.id.hot_list_rv_1)
    RecyclerView mList1Rv;
    @BindView(R.id.hot_list_rv_2)
    RecyclerView mList2Rv;
    @BindView(R.id.hot_list_rv_3)
    RecyclerView mList3Rv;
    @BindView(R.id.hot_list_rv_4)
    RecyclerView mList4Rv;
    @BindView(R.id.hot_list_rv_5)
    RecyclerView mList5Rv;
    @BindView(R.id.hot_list_rv_6)
    RecyclerView mList6Rv;
    @BindView(R.id.hot_list_rv_7)
    RecyclerView mList7Rv;
    @BindView(R.id.hot_list_rv_8)
    RecyclerView mList8Rv;

    /**
     * The "more" listeners are attached only when section data arrives, so before that a tap does
     * nothing here.
     */
    @BindView(R.id.hot_list_more_1)
    LinearLayout mListMore1;
    @BindView(R.id.hot_list_more_2)
    LinearLayout mListMore2;
    @BindView(R.id.hot_list_more_3)
    LinearLayout mListMore3;
    @BindView(R.id.hot_list_more_4)
    LinearLayout mListMore4;
    @BindView(R.id.hot_list_more_5)
    LinearLayout mListMore5;
    @BindView(R.id.hot_list_more_6)
    LinearLayout mListMore6;
    @BindView(R.id.hot_list_more_7)
    LinearLayout mListMore7;
    @BindView(R.id.hot_list_more_8)
    LinearLayout mListMore8;

    /**
     * Titles come from getTitle1 to getTitle4 of the task passed to each show method.
     */
    @BindView(R.id.hot_list_title_1)
    TextView mListTitle1;
    @BindView(R.id.hot_list_title_2)
    TextView mListTitle2;
    @BindView(R.id.hot_list_title_3)
    TextView mListTitle3;
    @BindView(R.id.hot_list_title_4)
    TextView mListTitle4;
    @BindView(R.id.hot_list_title_5)
    TextView mListTitle5;
    @BindView(R.id.hot_list_title_6)
    TextView mListTitle6;
    @BindView(R.id.hot_list_title_7)
    TextView mListTitle7;
    @BindView(R.id.hot_list_title_8)
    TextView mListTitle8;


    //Config
    private PreferenceStore prefs;
    /**
     * isHotPageAdEnabled decides whether any ad is requested; it is checked again on each reload.
     */
    private OnlineConfig adConfig;

    //Var
    private List<BookCategory> menuItems;
    /**
     * Set once in initData to 168dp in pixels minus the status bar height.
     */
    private int titleOffset;

    //Adapter
    private HotMenuAdapter menuAdapter;
    /**
     * Lists 1 and 2 use the rank adapter and lists 3, 5 and 7 the extra adapter, all in 3-column
     * grids; lists 4, 6 and 8 use the result adapter in vertical lists.
     */
    private HotRankAdapter list1Adapter;
    private HotRankAdapter list2Adapter;
    private HotExtraAdapter list3Adapter;
    private BookResultAdapter list4Adapter;
    private HotExtraAdapter list5Adapter;
    private BookResultAdapter list6Adapter;
    private HotExtraAdapter list7Adapter;
    private BookResultAdapter list8Adapter;
    private BannerAdapter bannerAdapter;

    //Loader
    private BannerAdManager bannerAdLoader;
    /**
     * The feed ad manager is created on every initData; the banner ad manager is created only when
     * ads are on and is replaced on each reload.
     */
    private FeedAdManager adRequestLoader;


    @Override
    protected HomeContract.HomePresenter getPresenter() {
        // Routes presenter creation through buildPresenter.
        return this.buildPresenter();
    }

    public static HotPageFragment newInstance(){
        return new HotPageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_page;
    }

    protected HomeContract.HomePresenter buildPresenter() {
        return new HomeCategoryPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base class call runs first, before the status bar and ad setup below.
        super.initData(savedInstanceState);
        //SystemBar
        StatusBarUtils.setTransparent(getActivity());
        // Reserves the height of the status bar, which has just been made transparent, so the page
        // layout leaves room for it.
        mSystemBar.getLayoutParams().height = getStatusBarHeight();
        // Both terms are in pixels: dp2px turns 168dp into pixels before the status bar height is
        // taken off.
        this.titleOffset = DisplayUtil.dp2px(168) - getStatusBarHeight();

        this.prefs = PreferenceStore.getInstance();
        this.adConfig = OnlineConfig.getInstance();
        // Created whether or not ads are on, so onAdLoaded can use the field.
        this.adRequestLoader = new FeedAdManager(getContext());
        if(this.adConfig.isHotPageAdEnabled()){
            this.bannerAdLoader = new BannerAdManager(this.getActivity());
            this.bannerAdLoader.showBanner(this, mAd1Layout);
            // The 2 matches the two feed slots: onAdLoaded puts the first AdInfo into slot 2 and
            // the second into slot 3.
            this.adRequestLoader.requestAds(this, 2);
        }else {
            // With ads off nothing is requested, so the slots are hidden and stay hidden.
            mAd1Layout.setVisibility(View.GONE);
            mAd2Layout.setVisibility(View.GONE);
            mAd3Layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Download and history are wired here and the search bar in initListener; onClick tells
        // them apart by view id.
        mHistoryBtn.setOnClickListener(this);
        mDownloadBtn.setOnClickListener(this);

        //菜单设置
        this.menuAdapter = new HotMenuAdapter();
        // Four categories per row.
        mMenuRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mMenuRv.setAdapter(menuAdapter);

        // Each list gets its layout manager before its adapter; the grid and linear choices here
        // set how many books a picked row shows in showHomeData and showRankData.
        this.list1Adapter = new HotRankAdapter();
        mList1Rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList1Rv.setAdapter(list1Adapter);
        this.list2Adapter = new HotRankAdapter();
        mList2Rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList2Rv.setAdapter(list2Adapter);
        this.list3Adapter = new HotExtraAdapter();
        mList3Rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList3Rv.setAdapter(list3Adapter);
        this.list4Adapter = new BookResultAdapter();
        mList4Rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mList4Rv.setAdapter(list4Adapter);
        this.list5Adapter = new HotExtraAdapter();
        mList5Rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList5Rv.setAdapter(list5Adapter);
        this.list6Adapter = new BookResultAdapter();
        mList6Rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mList6Rv.setAdapter(list6Adapter);
        this.list7Adapter = new HotExtraAdapter();
        mList7Rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mList7Rv.setAdapter(list7Adapter);
        this.list8Adapter = new BookResultAdapter();
        mList8Rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mList8Rv.setAdapter(list8Adapter);

        // The loading state is shown before the first request, so the page is not blank while it
        // waits. showHomeData later ends it with showFinish, and stopRefreshing replaces it
        // with the error state.
        mRefresh.showLoading();
        // All adapters are created above first, because showCategories, showHomeData and
        // showRankData call refreshItems on them.
        mPresenter.fetchHomePage();

    }

    @Override
    protected void initListener() {
        super.initListener();

        mSearchBar.setOnClickListener(this);

        // Runs from the error state: it fetches the page again and repeats the ad setup of
        // initData, so the two copies must be kept in step.
        mRefresh.setOnReloadingListener(new MyRefreshLayout.OnReloadingListener() {
            @Override
            public void onReload() {
                mPresenter.fetchHomePage();
                if(adConfig.isHotPageAdEnabled()){
                    // A new banner ad manager replaces the previous one on each reload, and the
                    // feed ads are requested again.
                    bannerAdLoader = new BannerAdManager(getActivity());
                    bannerAdLoader.showBanner(HotPageFragment.this, mAd1Layout);
                    adRequestLoader.requestAds(HotPageFragment.this, 2);
                }else {
                    mAd1Layout.setVisibility(View.GONE);
                    mAd2Layout.setVisibility(View.GONE);
                    mAd3Layout.setVisibility(View.GONE);
                }
            }
        });

        // A pull only fetches the page again; ads are not requested again here.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.fetchHomePage();
            }
        });

        // Menu taps branch on the category type: types 1 and 2 expand or collapse the menu through
        // the presenter, type 3 opens the ranking list, and any other type opens the sort screen
        // for that category name.
        this.menuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookCategory category = menuAdapter.getItem(position);
                if(category.getType() == 1 || category.getType() == 2){
                    //展开和隐藏
                    mPresenter.selectCategoryList(category.getType());
                    if(category.getType() == 1){
                        HashMap<String, String> eventParam = new HashMap<String, String>();
                        // "展开" means expand and "隐藏" means hide; these values appear in the logged
                        // events.
                        eventParam.put("type", "展开");
                        MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                    }else {
                        HashMap<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("type", "隐藏");
                        MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                    }
                }else {
                    if(category.getType() == 3){
                        RankingListActivity.start(getContext());
                        HashMap<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("type", "排行榜");
                        MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                    }else {
                        // Other types log the category name itself as the event value.
                        BookSortActivity.start(getContext(), category.getName());
                        HashMap<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("type", category.getName());
                        MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                    }
                }
            }
        });

        // Each section tap opens the book detail by id and logs title plus "_" plus position, for
        // example "SomeTitle_2". The position counts within the books picked for display, not
        // within the full list from the server.
        this.list1Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list1Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list1Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list2Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list2Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list2Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list3Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list3Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list3Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        // Vertical-list sections behave the same as the grids: detail by id, and the event logs
        // title and position.
        this.list4Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list4Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list4Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list5Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list5Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list5Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list6Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list6Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list6Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list7Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list7Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list7Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
        this.list8Adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookDetailActivity.startById(getContext(), list8Adapter.getItem(position).getId());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", list8Adapter.getItem(position).getTitle()+"_"+position);
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three ids here are the only views this fragment registers itself for; any other id
        // falls to default and does nothing.
        switch (v.getId()){
            case R.id.hot_search_bar:
                SearchActivity.start(getContext());
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", "搜索");
                MobclickAgent.onEvent(getContext(),"Popular",eventParam);
                break;
            case R.id.hot_page_download_btn:
                DownloadActivity.start(getContext());
                HashMap<String, String> eventParam2 = new HashMap<String, String>();
                eventParam2.put("type", "下载");
                MobclickAgent.onEvent(getContext(),"Popular",eventParam2);
                break;
            case R.id.hot_page_history_btn:
                HistoryActivity.start(getContext());
                HashMap<String, String> eventParam3 = new HashMap<String, String>();
                eventParam3.put("type", "历史");
                MobclickAgent.onEvent(getContext(),"Popular",eventParam3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void showFirstLaunchDialog(){
        // The base class runs first; the dialog below is shown only on first launch.
        super.showFirstLaunchDialog();
        // Defaults to true, so the first call on a fresh install shows the dialog. The key is read
        // and written with this exact spelling; a different key would read the default true again
        // and show the dialog once more.
        if(prefs.getBoolean("isLaunchFrist", true)){
            // The flag is written before the dialog is shown, so later calls skip it whatever
            // happens with the dialog.
            prefs.putBoolean("isLaunchFrist",false);
            FirstLaunchDialog firstLaunchDialog = new FirstLaunchDialog(getContext(), this.getActivity());
            firstLaunchDialog.show();
        }
    }

    @Override
    public void showError() {
        // Switches the page to its error state, from which the reload listener in initListener
        // fetches again.
        mRefresh.showError();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void showHomeData(final HomePageData task) {
        //显示Banner
        bannerAdapter = new BannerAdapter(this.getContext(), task.getBanners());
        mBanner.setAdapter(bannerAdapter);
        mBanner.setAutoPlaying(true);
        // 3000 is the interval handed to the banner widget for auto-play.
        mBanner.setAutoPlayDuration(3000);
        bannerAdapter.setOnBannerClickListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerItem obj) {
                // Only two banner types are handled: "c-bookdetail" opens a book by target id and
                // "c-rank" opens a custom ranking with target id and title. Any other type only
                // shows a toast saying the type cannot be handled, and every tap is logged as
                // "banner".
                if(obj.getType().equals("c-bookdetail")){
                    BookDetailActivity.startById(getActivity(), obj.getTargetId());
                }else if(obj.getType().equals("c-rank")){
                    CustomRankingActivity.start(getActivity(), obj.getTargetId(), obj.getTitle());
                }else {
                    ToastHelper.show("其他类型，无法处理响应");
                }
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", "banner");
                MobclickAgent.onEvent(getContext(),"Popular",eventParam);
            }
        });

        //提前显示List1，List2，List3，List4
        mListTitle1.setText(task.getTitle1());
        // These pick counts match the layouts set in initView. Three books fill one row of a
        // 3-column grid. Six books fill two rows.
        list1Adapter.refreshItems(pickRandomBooks(task.getBooks1(), 3));
        // The listener is replaced on each showHomeData call, so it always picks from the latest
        // task. Each tap draws 3 books afresh from the full list, so a tap can show some of the
        // same books again.
        mList1ChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list1Adapter.refreshItems(pickRandomBooks(task.getBooks1(), 3));
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", "换一换");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
            }
        });

        mListTitle2.setText(task.getTitle2());
        list2Adapter.refreshItems(pickRandomBooks(task.getBooks2(), 3));

        mListTitle3.setText(task.getTitle3());
        list3Adapter.refreshItems(pickRandomBooks(task.getBooks3(), 6));

        mListTitle4.setText(task.getTitle4());
        // Section 4 is a vertical list, so 3 books give 3 rows.
        list4Adapter.refreshItems(pickRandomBooks(task.getBooks4(), 3));

        // Only this method ends the loading state; showRankData does not call showFinish.
        mRefresh.showFinish();
        mSwipeRefresh.setRefreshing(false);

        // Like the change button, this listener captures the task of the latest call.
        mListMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle1()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                // This relies on showCategories having set menuItems before the click. A title
                // that matches a menu category opens that category screen. Otherwise the more-list
                // screen opens with the section's id.
                for(BookCategory bookCategory : menuItems){
                    // The first category whose name equals the title wins, and the return stops
                    // the fallback below.
                    if(bookCategory.getName().equals(task.getTitle1())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle1());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle1(), task.getMoreId1());
            }
        });

        mListMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle2()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle2())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle2());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle2(), task.getMoreId2());
            }
        });

        mListMore3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle3()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle3())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle3());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle3(), task.getMoreId3());
            }
        });

        mListMore4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle4()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle4())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle4());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle4(), task.getMoreId4());
            }
        });
    }

    @Override
    public void showRankData(final HomePageData task) {
        // Sections 5 to 8 take title 1 to 4 and books 1 to 4 from this method's own task, not from
        // the home page task.
        mListTitle5.setText(task.getTitle1());
        // Sections 5 and 7 are 3-column grids that get 6 books, two rows; sections 6 and 8 are
        // vertical lists that get 3.
        list5Adapter.refreshItems(pickRandomBooks(task.getBooks1(), 6));

        mListTitle6.setText(task.getTitle2());
        list6Adapter.refreshItems(pickRandomBooks(task.getBooks2(), 3));

        mListTitle7.setText(task.getTitle3());
        list7Adapter.refreshItems(pickRandomBooks(task.getBooks3(), 6));

        mListTitle8.setText(task.getTitle4());
        list8Adapter.refreshItems(pickRandomBooks(task.getBooks4(), 3));

        mListMore5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle1()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                // This uses the same lookup as the first four sections, but with the titles and
                // ids of the task passed to showRankData.
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle1())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle1());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle1(), task.getMoreId1());
            }
        });

        mListMore6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle2()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle2())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle2());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle2(), task.getMoreId2());
            }
        });

        mListMore7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle3()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle3())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle3());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle3(), task.getMoreId3());
            }
        });

        mListMore8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventParam = new HashMap<String, String>();
                eventParam.put("type", task.getTitle4()+"更多");
                MobclickAgent.onEvent(getContext(),"Popular", eventParam);
                for(BookCategory bookCategory : menuItems){
                    if(bookCategory.getName().equals(task.getTitle4())){
                        //如果种类在menuItems内部，则跳到分页中
                        BookSortActivity.start(getActivity(), task.getTitle4());
                        return;
                    }
                }
                MoreBookActivity.launch(getActivity(), task.getTitle4(), task.getMoreId4());
            }
        });
    }

    @Override
    public void showCategories(List<BookCategory> items) {
        // Kept for the "more" buttons, which compare section titles against these category names;
        // the same list is handed to the menu adapter.
        this.menuItems = items;
        menuAdapter.refreshItems(items);
    }


    /**
     * 随机从temp里面抽取最多number个不重复的item
     */
    public List pickRandomBooks(List<BookBean> temp, int number) {
        List<BookBean> ret;
        // A null list is treated as empty, so the caller always gets a list back.
        if(temp == null){
            temp = new ArrayList<BookBean>();
        }
        // With fewer books than asked for, the input list itself is returned in its own order; for
        // example, 2 books with number 3 gives both books.
        if(temp.size() < number){
            //直接全部显示
            ret = temp;
        }else {
            // Rejection sampling: when size is at least number, the loop keeps drawing until it
            // has number distinct indices. Example with 5 books and number 3: draws 4, 4, 1, 0
            // give books at 4, 1 and 0, because the repeated 4 is undone by i--. When size equals
            // number, every book comes back in random order.
            Random rand = new Random();
            ret = new ArrayList<>();
            // Indices already drawn are stored as decimal strings, so "4" is what contains checks
            // against.
            List<String> pickedNumber = new ArrayList<>();
            for(int i = 0 ; i < number ; i++){
                int randomIndex = rand.nextInt(temp.size());
                if(!pickedNumber.contains("" + randomIndex)){
                    //如果没有数字被选择
                    pickedNumber.add("" + randomIndex);
                    ret.add( temp.get(randomIndex));
                }else {
                    //如果数字已被选中，重新抽取
                    i--;
                }
            }
        }
        return ret;
    }

    @Override
    public void onAdLoaded(final List<AdInfo> adInfos) {
        // Expects at least one AdInfo; get(0) fails on an empty list.
        final AdInfo first = adInfos.get(0);
        // The exposure is reported only once the image has loaded and is set on mAd2Img, so an ad
        // whose image never loads is not counted as exposed.
        Glide.with(this)
                .load(first.getImageUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        //请求成功，则上报成功
                        adRequestLoader.onItemExposed(first.getId(), HotPageFragment.this.getView());
                        mAd2Img.setBackground(resource);
                    }
                });
        // The click listener is set right away, before the image arrives, and reports the tap for
        // the same ad id.
        mAd2Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRequestLoader.onItemClick(first.getId(), getView());
            }
        });

        // Slot 3 is filled only when a second ad came back, and both feed slots are made visible
        // only in that case; with a single ad, this method leaves the visibility of both layouts
        // unchanged.
        if(adInfos.size() >= 2){
            final AdInfo second = adInfos.get(1);
            Glide.with(this)
                    .load(second.getImageUrl())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            //请求成功，则上报成功
                            adRequestLoader.onItemExposed(second.getId(), HotPageFragment.this.getView());
                            mAd3Img.setBackground(resource);
                        }
                    });
            mAd3Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adRequestLoader.onItemClick(second.getId(), getView());
                }
            });

            //根据返回的AdInfos显示两个AdView
            mAd2Layout.setVisibility(View.VISIBLE);
            mAd3Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded(ArrayList adInfos) {

    }

    @Override
    public void onAdFailed(String reason) {

    }

    /**
     * Shows slot 1 even when adView is null.
     */
    @Override
    public void onAdDisplay(View adView){
        mAd1Layout.setVisibility(View.VISIBLE);
        if(adView != null){
            // Any earlier ad view is removed first, so after a reload the slot holds only the
            // newest banner ad.
            mAd1Layout.removeAllViews();
            mAd1Layout.addView(adView);
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {

    }
}
