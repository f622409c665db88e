/*
 * Connects ErrorCorrectionActivity's annotated view fields to the views of its layout, and clears
 * them again. Each field is found by resource id in a source view tree and cast to its declared
 * type. unbind nulls the same ten fields and may run once per binding object.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class ErrorCorrectionActivity_ViewBinding implements Unbinder{
  private ErrorCorrectionActivity target;

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(ErrorCorrectionActivity target){
    // Without an explicit root, the lookup searches the activity window's decor view, so the
    // layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(ErrorCorrectionActivity target, View source){
    this.target = target;

    // The description string names the field in ButterKnife's error if the id is missing from the
    // tree or the view has another type.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ec_back_btn, "field 'mBackBtn'", ImageView.class);
    target.mChoiceErrorBtn = Utils.findRequiredViewAsType(source, R.id.ec_error_choice, "field 'mChoiceErrorBtn'", RelativeLayout.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.ec_error_tv, "field 'mErrorTv'", TextView.class);
    target.mChoiceChapterRg = Utils.findRequiredViewAsType(source, R.id.error_choice_chapter_rg, "field 'mChoiceChapterRg'", RadioGroup.class);
    target.mAllChapterRb = Utils.findRequiredViewAsType(source, R.id.error_rb_all_chapter, "field 'mAllChapterRb'", RadioButton.class);
    target.mChoiceChapterRb = Utils.findRequiredViewAsType(source, R.id.error_rb_choice_chapter, "field 'mChoiceChapterRb'", RadioButton.class);
    target.mChoiceChapterArea = Utils.findRequiredViewAsType(source, R.id.error_choice_chapter_area, "field 'mChoiceChapterArea'", LinearLayout.class);
    target.mErrorChapterEt = Utils.findRequiredViewAsType(source, R.id.error_chapter_et, "field 'mErrorChapterEt'", EditText.class);
    target.mErrorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'mErrorContent'", EditText.class);
    target.mReportBtn = Utils.findRequiredViewAsType(source, R.id.error_report_btn, "field 'mReportBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind(){
    ErrorCorrectionActivity target = this.target;
    // target serves as the bound flag, so a second unbind throws instead of passing silently.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity no longer holds its views, and any of its listeners that read
    // the fields will see null.
    target.mBackBtn = null;
    target.mChoiceErrorBtn = null;
    target.mErrorTv = null;
    target.mChoiceChapterRg = null;
    target.mAllChapterRb = null;
    target.mChoiceChapterRb = null;
    target.mChoiceChapterArea = null;
    target.mErrorChapterEt = null;
    target.mErrorContent = null;
    target.mReportBtn = null;
  }
}
