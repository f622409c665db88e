/*
 * Butter Knife view binding that finds the record list and the empty-state layout by id for
 * HasDownloadFragment and clears both fields on unbind.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class HasDownloadFragment_ViewBinding implements Unbinder {
  private HasDownloadFragment target;

  @UiThread
  public HasDownloadFragment_ViewBinding(HasDownloadFragment target, View source) {
    this.target = target;

    target.mDownloadRv = Utils.findRequiredViewAsType(source, R.id.download_rv, "field 'mDownloadRv'", ScrollRefreshRecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.download_nodata_ll, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasDownloadFragment target = this.target;
    // A second unbind throws because the first one cleared target. After the first unbind both
    // fields are null, which the null check in showRecords guards against.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadRv = null;
    target.mNoDataLayout = null;
  }
}
