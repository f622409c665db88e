/*
 * Binds HistoryActivity's back button, clear-all label, record list and empty-state layout by id
 * within a view tree, casting each to its field's type. unbind clears the four fields again.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class HistoryActivity_ViewBinding implements Unbinder{
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target){
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source){
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.history_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mCleanAll = Utils.findRequiredViewAsType(source, R.id.history_clean_all, "field 'mCleanAll'", TextView.class);
    // The view with this id must be a ScrollRefreshRecyclerView, because the cast targets that
    // exact type.
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'mHistoryRv'", ScrollRefreshRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.history_nodata_ll, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind(){
    HistoryActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mCleanAll = null;
    target.mHistoryRv = null;
    target.mNoDataLayout = null;
  }
}
