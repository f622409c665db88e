/*
 * Butter Knife view binding for DownloadingFragment. The constructor looks up each of the eight
 * views by id, checks its type and writes it into the matching fragment field, and unbind sets all
 * of those fields back to null. The constructor must run before the fragment touches any bound
 * view.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

public class DownloadingFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; the first unbind clears it.
   */
  private DownloadingFragment target;

  @UiThread
  public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type.
    // The quoted field description goes into that error message.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.download_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.downloading_control_ll, "field 'mControlLayout'", LinearLayout.class);
    target.mChangeAllStateBtn = Utils.findRequiredViewAsType(source, R.id.downloading_change_all_state, "field 'mChangeAllStateBtn'", LinearLayout.class);
    target.mChangeAllStateIv = Utils.findRequiredViewAsType(source, R.id.downloading_change_all_state_iv, "field 'mChangeAllStateIv'", ImageView.class);
    target.mChangeAllStateTv = Utils.findRequiredViewAsType(source, R.id.downloading_change_all_state_tv, "field 'mChangeAllStateTv'", TextView.class);
    target.mDelAllTaskBtn = Utils.findRequiredViewAsType(source, R.id.downloading_del_all_task, "field 'mDelAllTaskBtn'", LinearLayout.class);
    target.mDownloadingRv = Utils.findRequiredViewAsType(source, R.id.downloading_rv, "field 'mDownloadingRv'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.downloading_nodata_ll, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the fields below are still set to null
    // after target becomes null.
    DownloadingFragment target = this.target;
    // unbind works only once, and a second call throws. Afterwards every bound field is null,
    // which onTaskListChanged checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mControlLayout = null;
    target.mChangeAllStateBtn = null;
    target.mChangeAllStateIv = null;
    target.mChangeAllStateTv = null;
    target.mDelAllTaskBtn = null;
    target.mDownloadingRv = null;
    target.mNoDataLayout = null;
  }
}
