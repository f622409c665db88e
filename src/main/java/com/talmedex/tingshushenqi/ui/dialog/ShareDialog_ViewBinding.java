/*
 * Binds ShareDialog's four LinearLayout share rows by id through ButterKnife when constructed.
 * unbind nulls them again and can succeed only once.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the dialog's decor view as the search root, so the dialog's content must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails with an error quoting the field description, and
    // the view is cast to LinearLayout.
    target.mShareCircle = Utils.findRequiredViewAsType(source, R.id.share_wechat_circle, "field 'mShareCircle'", LinearLayout.class);
    target.mShareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'mShareWechat'", LinearLayout.class);
    target.mShareQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'mShareQQ'", LinearLayout.class);
    target.mShareZone = Utils.findRequiredViewAsType(source, R.id.share_qq_zone, "field 'mShareZone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // Nulling target first makes any repeated unbind throw this exception. After unbind, the share
    // rows are null and the click setup in ShareDialog would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareCircle = null;
    target.mShareWechat = null;
    target.mShareQQ = null;
    target.mShareZone = null;
  }
}
