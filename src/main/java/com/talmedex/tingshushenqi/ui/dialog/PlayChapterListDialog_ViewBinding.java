/*
 * Binds the chapter-list dialog's view fields to the views with matching ids and clears them again
 * on unbind. The one-argument constructor searches the dialog window's decor view, so the dialog's
 * layout must already be set. Each lookup throws an exception naming the field if its id is
 * missing or the view has the wrong type.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PlayChapterListDialog_ViewBinding implements Unbinder {
  private PlayChapterListDialog target;

  @UiThread
  public PlayChapterListDialog_ViewBinding(PlayChapterListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayChapterListDialog_ViewBinding(PlayChapterListDialog target, View source) {
    this.target = target;

    // mTopStrip is looked up without a type check because the field is a plain View.
    target.mTopStrip = Utils.findRequiredView(source, R.id.play_list_view, "field 'mTopStrip'");
    target.mPlayerMode = Utils.findRequiredViewAsType(source, R.id.list_player_status, "field 'mPlayerMode'", TextView.class);
    target.mOrderBtn = Utils.findRequiredViewAsType(source, R.id.list_order_btn, "field 'mOrderBtn'", LinearLayout.class);
    target.mOrderBtnTv = Utils.findRequiredViewAsType(source, R.id.list_order_btn_tv, "field 'mOrderBtnTv'", TextView.class);
    target.mOrderBtnIv = Utils.findRequiredViewAsType(source, R.id.list_order_btn_iv, "field 'mOrderBtnIv'", ImageView.class);
    target.mChapterRv = Utils.findRequiredViewAsType(source, R.id.list_scroll_rv, "field 'mChapterRv'", RecyclerView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.play_list_close, "field 'mBackBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayChapterListDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the dialog holds no view references after
    // unbinding.
    target.mTopStrip = null;
    target.mPlayerMode = null;
    target.mOrderBtn = null;
    target.mOrderBtnTv = null;
    target.mOrderBtnIv = null;
    target.mChapterRv = null;
    target.mBackBtn = null;
  }
}
