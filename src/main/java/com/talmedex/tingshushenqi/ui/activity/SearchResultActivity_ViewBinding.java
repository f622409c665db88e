/*
 * Fills SearchResultActivity's back button, refresh layout and result list fields from the views
 * under a given root, and unbind clears them again.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Without an explicit root, the views are looked up under the Activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // Required lookup: a missing id or a view of another type throws instead of leaving the field
    // null.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.search_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mResultRv = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'mResultRv'", ScrollRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mRefresh = null;
    target.mResultRv = null;
  }
}
