/*
 * Binds the menu dialog's ten row and button fields to the views with matching ids and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so the dialog's
 * layout must already be set. Every lookup checks the view's type and throws with the field name
 * if the id is missing or the view is not of the declared layout type.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PlayMenuDialog_ViewBinding implements Unbinder {
  private PlayMenuDialog target;

  @UiThread
  public PlayMenuDialog_ViewBinding(PlayMenuDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayMenuDialog_ViewBinding(PlayMenuDialog target, View source) {
    this.target = target;

    // The share rows and action rows must be LinearLayouts, and only the close button is a
    // RelativeLayout.
    target.mCircle = Utils.findRequiredViewAsType(source, R.id.menu_share_wechat_circle, "field 'mCircle'", LinearLayout.class);
    target.mWechat = Utils.findRequiredViewAsType(source, R.id.menu_share_wechat, "field 'mWechat'", LinearLayout.class);
    target.mQQ = Utils.findRequiredViewAsType(source, R.id.menu_share_qq, "field 'mQQ'", LinearLayout.class);
    target.mZone = Utils.findRequiredViewAsType(source, R.id.menu_share_qq_zone, "field 'mZone'", LinearLayout.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.menu_download, "field 'mDownload'", LinearLayout.class);
    target.mTiming = Utils.findRequiredViewAsType(source, R.id.menu_timing, "field 'mTiming'", LinearLayout.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.menu_history, "field 'mHistory'", LinearLayout.class);
    target.mBookDetail = Utils.findRequiredViewAsType(source, R.id.menu_bookdetail, "field 'mBookDetail'", LinearLayout.class);
    target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.menu_feedback, "field 'mFeedBack'", LinearLayout.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.menu_close, "field 'mCloseBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayMenuDialog target = this.target;
    // Calling unbind twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the dialog drop its view references after unbinding.
    target.mCircle = null;
    target.mWechat = null;
    target.mQQ = null;
    target.mZone = null;
    target.mDownload = null;
    target.mTiming = null;
    target.mHistory = null;
    target.mBookDetail = null;
    target.mFeedBack = null;
    target.mCloseBtn = null;
  }
}
