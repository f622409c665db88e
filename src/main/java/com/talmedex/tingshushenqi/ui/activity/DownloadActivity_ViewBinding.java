/*
 * Looks up DownloadActivity's back button, tab strip and pager by id, assigns them to its fields,
 * and nulls them again on unbind.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.bar.NavitationLayout;

public class DownloadActivity_ViewBinding implements Unbinder
{
  private DownloadActivity target;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target)
  {
    // Uses the decor view as the search root, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target, View source)
  {
    this.target = target;
    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.download_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.download_nav_bar, "field 'mNavBar'", NavitationLayout.class);
    target.mDownloadVp = Utils.findRequiredViewAsType(source, R.id.download_vp, "field 'mDownloadVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    DownloadActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind call throw.
    this.target = null;
    target.mBackBtn = null;
    target.mNavBar = null;
    target.mDownloadVp = null;
  }
}
