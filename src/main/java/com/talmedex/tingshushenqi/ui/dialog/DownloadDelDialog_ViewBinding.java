/*
 * Fills `DownloadDelDialog`'s two button fields from its layout and nulls them on `unbind`. A
 * missing view id or a wrong view type makes the constructor throw.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class DownloadDelDialog_ViewBinding implements Unbinder {
  private DownloadDelDialog target;

  @UiThread
  public DownloadDelDialog_ViewBinding(DownloadDelDialog target) {
    // Uses the dialog window's decor view as the search root for both buttons.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadDelDialog_ViewBinding(DownloadDelDialog target, View source) {
    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.flow_cancel, "field 'mCancelBtn'", LinearLayout.class);
    target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.flow_continue, "field 'mContinueBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDelDialog target = this.target;
    // A second `unbind` throws because `target` has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mContinueBtn = null;
  }
}
