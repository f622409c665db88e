/*
 * Assigns ErrorChoiceActivity's back button and its nine reason rows from the view tree by id, ten
 * fields in all, and clears every one on unbind. The activity's click wiring in initListeners
 * calls methods on these fields, so binding must happen first.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class ErrorChoiceActivity_ViewBinding implements Unbinder
{
  private ErrorChoiceActivity target;

  @UiThread
  public ErrorChoiceActivity_ViewBinding(ErrorChoiceActivity target)
  {
    // Binding against the decor view requires setContentView to have run, or the lookups cannot
    // find the rows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorChoiceActivity_ViewBinding(ErrorChoiceActivity target, View source)
  {
    this.target = target;
    // Each lookup throws when its id is absent or the view is not the expected type, and the
    // message names the field, such as field 'mError4Btn'.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ec_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mError1Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_1_btn, "field 'mError1Btn'", RelativeLayout.class);
    target.mError2Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_2_btn, "field 'mError2Btn'", RelativeLayout.class);
    target.mError3Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_3_btn, "field 'mError3Btn'", RelativeLayout.class);
    target.mError4Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_4_btn, "field 'mError4Btn'", RelativeLayout.class);
    target.mError5Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_5_btn, "field 'mError5Btn'", RelativeLayout.class);
    target.mError6Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_6_btn, "field 'mError6Btn'", RelativeLayout.class);
    target.mError7Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_7_btn, "field 'mError7Btn'", RelativeLayout.class);
    target.mError8Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_8_btn, "field 'mError8Btn'", RelativeLayout.class);
    target.mError9Btn = Utils.findRequiredViewAsType(source, R.id.ec_error_9_btn, "field 'mError9Btn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ErrorChoiceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mBackBtn = null;
    // The nine reason rows are cleared in the same order they were bound.
    target.mError1Btn = null;
    target.mError2Btn = null;
    target.mError3Btn = null;
    target.mError4Btn = null;
    target.mError5Btn = null;
    target.mError6Btn = null;
    target.mError7Btn = null;
    target.mError8Btn = null;
    target.mError9Btn = null;
  }
}
