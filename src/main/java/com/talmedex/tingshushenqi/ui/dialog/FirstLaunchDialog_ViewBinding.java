/*
 * Fills `FirstLaunchDialog`'s system-bar layout and confirm image from its layout and nulls them
 * on `unbind`. The constructor throws if either view is missing or has the wrong type.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class FirstLaunchDialog_ViewBinding implements Unbinder {
  private FirstLaunchDialog target;

  @UiThread
  public FirstLaunchDialog_ViewBinding(FirstLaunchDialog target) {
    // The single-argument form binds against the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLaunchDialog_ViewBinding(FirstLaunchDialog target, View source) {
    this.target = target;

    target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.fl_system_bar, "field 'mSystemBar'", RelativeLayout.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.fl_confirm, "field 'mConfirm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstLaunchDialog target = this.target;
    // Clearing twice throws, because `target` is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSystemBar = null;
    target.mConfirm = null;
  }
}
