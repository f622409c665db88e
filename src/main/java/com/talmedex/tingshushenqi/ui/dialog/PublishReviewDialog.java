/*
 * Shows the dialog_publish_review layout in the DelDialog style, with no views, listeners or data
 * of its own.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;

public class PublishReviewDialog extends BaseDialog {

   public PublishReviewDialog(@NonNull Context context) {
      super(context, R.style.DelDialog);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.dialog_publish_review;
   }
}
