/*
 * Connects each annotated view field of `BookCommentDialog` to its view in the dialog's layout,
 * and clears those fields again on `unbind`. Binding must happen before the dialog's listener
 * setup reads the fields. After `unbind`, the fields are null and a second `unbind` throws.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BookCommentDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until `unbind`. Null marks the bindings as cleared.
   */
  private BookCommentDialog target;

  @UiThread
  public BookCommentDialog_ViewBinding(BookCommentDialog target) {
    // Searches the dialog window's decor view, so the layout must already be set on the window
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCommentDialog_ViewBinding(BookCommentDialog target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if an id is absent from the layout or the view is not of the
    // requested class. The quoted field name appears in that error message.
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.comment_close_btn, "field 'mCloseBtn'", ImageView.class);
    target.mStar1 = Utils.findRequiredViewAsType(source, R.id.comment_star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(source, R.id.comment_star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(source, R.id.comment_star_3, "field 'mStar3'", ImageView.class);
    target.mStar4 = Utils.findRequiredViewAsType(source, R.id.comment_star_4, "field 'mStar4'", ImageView.class);
    target.mStar5 = Utils.findRequiredViewAsType(source, R.id.comment_star_5, "field 'mStar5'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.comment_content_et, "field 'mContent'", EditText.class);
    target.mFeedbackBtn = Utils.findRequiredViewAsType(source, R.id.comment_feedback_btn, "field 'mFeedbackBtn'", RelativeLayout.class);
    target.mReportBtn = Utils.findRequiredViewAsType(source, R.id.comment_report_btn, "field 'mReportBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCommentDialog target = this.target;
    // `unbind` can run only once per binding. Later calls throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mStar4 = null;
    target.mStar5 = null;
    target.mContent = null;
    target.mFeedbackBtn = null;
    target.mReportBtn = null;
  }
}
