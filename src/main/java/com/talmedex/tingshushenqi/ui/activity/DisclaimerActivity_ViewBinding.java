/*
 * Fills DisclaimerActivity's back-button field from the view tree and clears it again on unbind. A
 * binding instance is good for one bind and one unbind.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class DisclaimerActivity_ViewBinding implements Unbinder
{
  private DisclaimerActivity target;

  @UiThread
  public DisclaimerActivity_ViewBinding(DisclaimerActivity target)
  {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisclaimerActivity_ViewBinding(DisclaimerActivity target, View source)
  {
    this.target = target;
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.disclaimer_back_btn, "field 'mBackBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    DisclaimerActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mBackBtn = null;
  }
}
