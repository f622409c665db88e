/*
 * Finds DownloadDetailActivity's six bound views by id and stores them in its fields. unbind nulls
 * all of them so the activity no longer references its view tree. A binding instance supports
 * exactly one unbind.
 */
package com.talmedex.tingshushenqi.ui.activity;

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

public class DownloadDetailActivity_ViewBinding implements Unbinder
{
  private DownloadDetailActivity target;

  @UiThread
  public DownloadDetailActivity_ViewBinding(DownloadDetailActivity target)
  {
    // The single-argument form searches from the window's decor view, so the activity's content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadDetailActivity_ViewBinding(DownloadDetailActivity target, View source)
  {
    this.target = target;
    // An id missing from the layout, or bound to a view of another type, makes the lookup throw,
    // and the message names the field.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.download_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mDownloadNum = Utils.findRequiredViewAsType(source, R.id.download_chapter_num, "field 'mDownloadNum'", TextView.class);
    target.mDownloadMore = Utils.findRequiredViewAsType(source, R.id.download_more_btn, "field 'mDownloadMore'", LinearLayout.class);
    target.mDelAll = Utils.findRequiredViewAsType(source, R.id.download_del_all, "field 'mDelAll'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.download_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mChapterRv = Utils.findRequiredViewAsType(source, R.id.download_chapter_rv, "field 'mChapterRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    DownloadDetailActivity target = this.target;
    // Calling unbind again throws, because target was cleared on the first call.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mBackBtn = null;
    target.mDownloadNum = null;
    target.mDownloadMore = null;
    target.mDelAll = null;
    target.mRefresh = null;
    target.mChapterRv = null;
  }
}
