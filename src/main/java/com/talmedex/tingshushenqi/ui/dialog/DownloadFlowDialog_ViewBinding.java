/*
 * Fills `DownloadFlowDialog`'s cancel and continue fields from its layout and clears them on
 * `unbind`. Binding fails with an exception if either id is missing or not a `LinearLayout`.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class DownloadFlowDialog_ViewBinding implements Unbinder {
  private DownloadFlowDialog target;

  @UiThread
  public DownloadFlowDialog_ViewBinding(DownloadFlowDialog target) {
    // Resolves views under the window's decor view, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadFlowDialog_ViewBinding(DownloadFlowDialog target, View source) {
    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.flow_cancel, "field 'mCancelBtn'", LinearLayout.class);
    target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.flow_continue, "field 'mContinueBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFlowDialog target = this.target;
    // Guards against a repeated `unbind` by throwing once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mContinueBtn = null;
  }
}
