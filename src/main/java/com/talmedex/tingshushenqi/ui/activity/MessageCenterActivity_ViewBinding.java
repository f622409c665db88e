/*
 * Looks up the four MessageCenterActivity view fields under a root view; it adds no click
 * handlers, because the activity sets its own in initListeners. unbind nulls those fields and can
 * run only once.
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

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // The single-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.message_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mCleanAll = Utils.findRequiredViewAsType(source, R.id.message_clean_all, "field 'mCleanAll'", TextView.class);
    target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'mMsgRv'", ScrollRefreshRecyclerView.class);
    target.mNoRecord = Utils.findRequiredViewAsType(source, R.id.message_no_record, "field 'mNoRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mCleanAll = null;
    target.mMsgRv = null;
    target.mNoRecord = null;
  }
}
