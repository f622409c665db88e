/*
 * Looks up LaunchActivity's two layout views by id and stores them in its fields, using the
 * window's decor view as root when no view is given. findRequiredViewAsType fails when an id is
 * missing or has another type. unbind clears both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. Null marks the bindings as cleared.
   */
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.spreadView = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'spreadView'", RelativeLayout.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spreadView = null;
    target.skipView = null;
  }
}
