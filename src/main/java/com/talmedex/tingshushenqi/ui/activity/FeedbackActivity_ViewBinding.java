/*
 * Looks up FeedbackActivity's back button, refresh layout and WebView by id in a view tree,
 * casting each to its field's type. unbind nulls the three fields and throws if it is called
 * again.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

public class FeedbackActivity_ViewBinding implements Unbinder{
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target){
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source){
    this.target = target;

    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.feedback_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.feedback_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.reedback_webview, "field 'mWebView'",WebView.class);
  }

  @Override
  @CallSuper
  public void unbind(){
    FeedbackActivity target = this.target;
    // A null target means unbind has already run.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mRefresh = null;
    target.mWebView = null;
  }
}
