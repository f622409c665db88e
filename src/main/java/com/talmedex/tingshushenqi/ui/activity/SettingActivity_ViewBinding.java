/*
 * Fills SettingActivity's back button, Wi-Fi row and switch, cache row and cache-size label from
 * the views under a given root, and unbind sets those five fields back to null.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the lookups search the Activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of the wrong class throws rather than
    // binding null.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.setting_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mWifiDownload = Utils.findRequiredViewAsType(source, R.id.setting_wifi_download, "field 'mWifiDownload'", RelativeLayout.class);
    target.mWifiDownloadSwitch = Utils.findRequiredViewAsType(source, R.id.setting_wifi_download_switch, "field 'mWifiDownloadSwitch'", Switch.class);
    target.mCleanCache = Utils.findRequiredViewAsType(source, R.id.setting_clean_cache, "field 'mCleanCache'", RelativeLayout.class);
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mCacheSizeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Unbinding twice is an error; target is cleared before the fields, so a repeat call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mWifiDownload = null;
    target.mWifiDownloadSwitch = null;
    target.mCleanCache = null;
    target.mCacheSizeTv = null;
  }
}
