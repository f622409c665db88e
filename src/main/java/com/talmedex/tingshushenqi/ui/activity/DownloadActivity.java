/*
 * Hosts the downloads screen as two tabs over a ViewPager, finished downloads first and
 * in-progress downloads second, and logs time spent on the page. initData builds the fragment list
 * that initView hands to the adapter, so initData must run first. onResume stamps the start time,
 * and onPause turns it into whole seconds and sends them with the page name to PageAccessLog and
 * the analytics page tracker.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;
import com.talmedex.tingshushenqi.ui.base.TabFragmentAdapter;
import com.talmedex.tingshushenqi.ui.fragment.DownloadingFragment;
import com.talmedex.tingshushenqi.ui.fragment.HasDownloadFragment;
import com.talmedex.tingshushenqi.utils.PageAccessLog;
import com.talmedex.tingshushenqi.widget.bar.NavitationLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity {


    @BindView(R.id.download_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.download_nav_bar)
    NavitationLayout mNavBar;
    @BindView(R.id.download_vp)
    ViewPager mDownloadVp;
    /**
     * Order must match tabTitles: index 0 is the finished-downloads fragment and index 1 is the
     * downloading one.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String[] tabTitles = {"下载完成", "正在下载"};

    private PageAccessLog pageTimer;
    private long duration;
    private long startTime;
    private String pageName;

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fetched once here and used on every onPause; onDestroy drops the reference.
        pageTimer = PageAccessLog.getInstance();

        fragments.add(new HasDownloadFragment());
        fragments.add(new DownloadingFragment());
    }

    @Override
    protected void initView() {
        super.initView();

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        mDownloadVp.setAdapter(adapter);
        // Ties the tab strip to the pager and labels its pages from tabTitles in the same order as
        // fragments.
        mNavBar.setViewPager(this, tabTitles, mDownloadVp, R.color.main_tab_textcolor_unfocus, R.color
                .main_tab_textcolor_focus, 16, 16, 0, 64, true);
        mNavBar.setNavLine(this, 2, R.color.main_tab_textcolor_focus, 0);


    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DownloadActivity");
        pageName = "下载界面";
        // Reset on each resume, so each pause logs only the latest visible stretch rather than the
        // running total.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");

        // Counts whole seconds since the last onResume, truncated. For example, 2,900 ms on screen
        // logs 2.
        duration = (System.currentTimeMillis() - startTime) / 1000L;
        pageTimer.logPageAccess(pageName, duration);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Swaps in an empty layout and releases the timer and fragment list references once the
        // activity is being destroyed.
        setContentView(R.layout.activity_view_null);
        pageTimer = null;
        fragments = null;
    }
}
