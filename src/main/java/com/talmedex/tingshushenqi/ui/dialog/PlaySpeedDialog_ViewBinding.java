/*
 * Binds PlaySpeedDialog's twelve view fields, six RelativeLayout rows and six ImageView
 * checkmarks, by id through ButterKnife. Constructing the binder performs every lookup. unbind
 * nulls the fields again and can succeed only once per binder.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PlaySpeedDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind. Once unbind clears it, that null marks the bindings as cleared.
   */
  private PlaySpeedDialog target;

  @UiThread
  public PlaySpeedDialog_ViewBinding(PlaySpeedDialog target) {
    // The single-argument form searches the dialog's decor view. The dialog's content must already
    // be in place, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaySpeedDialog_ViewBinding(PlaySpeedDialog target, View source) {
    this.target = target;

    // Each lookup is required: an id absent from source fails with an error that quotes the given
    // field description, and the view found is cast to the stated class.
    target.mSpeed05 = Utils.findRequiredViewAsType(source, R.id.play_speed_05, "field 'mSpeed05'", RelativeLayout.class);
    target.mSpeed05Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_05_Iv, "field 'mSpeed05Iv'", ImageView.class);
    target.mSpeed075 = Utils.findRequiredViewAsType(source, R.id.play_speed_075, "field 'mSpeed075'", RelativeLayout.class);
    target.mSpeed075Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_075_Iv, "field 'mSpeed075Iv'", ImageView.class);
    target.mSpeed1 = Utils.findRequiredViewAsType(source, R.id.play_speed_1, "field 'mSpeed1'", RelativeLayout.class);
    target.mSpeed1Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_1_Iv, "field 'mSpeed1Iv'", ImageView.class);
    target.mSpeed125 = Utils.findRequiredViewAsType(source, R.id.play_speed_125, "field 'mSpeed125'", RelativeLayout.class);
    target.mSpeed125Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_125_Iv, "field 'mSpeed125Iv'", ImageView.class);
    target.mSpeed15 = Utils.findRequiredViewAsType(source, R.id.play_speed_15, "field 'mSpeed15'", RelativeLayout.class);
    target.mSpeed15Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_15_Iv, "field 'mSpeed15Iv'", ImageView.class);
    target.mSpeed2 = Utils.findRequiredViewAsType(source, R.id.play_speed_2, "field 'mSpeed2'", RelativeLayout.class);
    target.mSpeed2Iv = Utils.findRequiredViewAsType(source, R.id.play_speed_2_Iv, "field 'mSpeed2Iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is copied and nulled before the fields are cleared, so a second unbind throws
    // instead of repeating. After unbind, the dialog's view fields are null, and code that touches
    // them would fail.
    PlaySpeedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeed05 = null;
    target.mSpeed05Iv = null;
    target.mSpeed075 = null;
    target.mSpeed075Iv = null;
    target.mSpeed1 = null;
    target.mSpeed1Iv = null;
    target.mSpeed125 = null;
    target.mSpeed125Iv = null;
    target.mSpeed15 = null;
    target.mSpeed15Iv = null;
    target.mSpeed2 = null;
    target.mSpeed2Iv = null;
  }
}
