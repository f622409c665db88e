/*
 * Binds CustomRankingActivity's five views, the banner container among them, by resource id and
 * nulls them on unbind. The one-argument form searches the activity's decor view. A missing id or
 * a view of another class makes the lookup throw with the field named, and a second unbind throws
 * IllegalStateException.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class CustomRankingActivity_ViewBinding implements Unbinder {
  private CustomRankingActivity target;

  @UiThread
  public CustomRankingActivity_ViewBinding(CustomRankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomRankingActivity_ViewBinding(CustomRankingActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ranking_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.ranking_title_tv, "field 'mTitleTv'", TextView.class);
    target.mBannerAd = Utils.findRequiredViewAsType(source, R.id.ranking_ad, "field 'mBannerAd'", RelativeLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.ranking_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mRankingRv = Utils.findRequiredViewAsType(source, R.id.ranking_refresh_rv, "field 'mRankingRv'", ScrollRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above instead of touching the
    // activity again.
    this.target = null;

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mBannerAd = null;
    target.mRefresh = null;
    target.mRankingRv = null;
  }
}
