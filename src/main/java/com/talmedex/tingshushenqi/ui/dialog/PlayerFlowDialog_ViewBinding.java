/*
 * Binds PlayerFlowDialog's three LinearLayout rows by id through ButterKnife when constructed, and
 * nulls them again on a single allowed unbind.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PlayerFlowDialog_ViewBinding implements Unbinder {
  private PlayerFlowDialog target;

  @UiThread
  public PlayerFlowDialog_ViewBinding(PlayerFlowDialog target) {
    // Looks the views up in the dialog's decor view, so the dialog's content must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerFlowDialog_ViewBinding(PlayerFlowDialog target, View source) {
    this.target = target;

    // A missing id fails with an error quoting the field description.
    target.mAllowToday = Utils.findRequiredViewAsType(source, R.id.flow_allow_today, "field 'mAllowToday'", LinearLayout.class);
    target.mAlwaysAllow = Utils.findRequiredViewAsType(source, R.id.flow_always_allow, "field 'mAlwaysAllow'", LinearLayout.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.flow_cancel, "field 'mCancelBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFlowDialog target = this.target;
    // Nulling target first makes any repeated unbind throw this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllowToday = null;
    target.mAlwaysAllow = null;
    target.mCancelBtn = null;
  }
}
