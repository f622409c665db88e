/*
 * Links BookCommentActivity's nine view fields, the back button, score row, five stars, submit
 * button and text box, to the views with matching ids, and clears them again. The one-argument
 * constructor uses the activity's window decor view as the search root and hands it to the
 * two-argument constructor. unbind nulls the same fields and may be called only once per binding.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BookCommentActivity_ViewBinding implements Unbinder {
	private BookCommentActivity target;

	@UiThread
	public BookCommentActivity_ViewBinding(BookCommentActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BookCommentActivity_ViewBinding(BookCommentActivity target, View source) {
		this.target = target;

		// Each lookup fails if its id is missing or the view has another type, and the error names
		// the quoted field; the star ids must match the cases in BookCommentActivity.onClick.
		target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.comment_back_btn, "field 'mBackBtn'", ImageView.class);
		target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.comment_score_ll, "field 'mScoreLayout'", LinearLayout.class);
		target.mStar1 = Utils.findRequiredViewAsType(source, R.id.comment_star_1, "field 'mStar1'", ImageView.class);
		target.mStar2 = Utils.findRequiredViewAsType(source, R.id.comment_star_2, "field 'mStar2'", ImageView.class);
		target.mStar3 = Utils.findRequiredViewAsType(source, R.id.comment_star_3, "field 'mStar3'", ImageView.class);
		target.mStar4 = Utils.findRequiredViewAsType(source, R.id.comment_star_4, "field 'mStar4'", ImageView.class);
		target.mStar5 = Utils.findRequiredViewAsType(source, R.id.comment_star_5, "field 'mStar5'", ImageView.class);
		target.mReportBtn = Utils.findRequiredViewAsType(source, R.id.comment_report_btn, "field 'mReportBtn'", TextView.class);
		target.mContentEt = Utils.findRequiredViewAsType(source, R.id.comment_content_et, "field 'mContentEt'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BookCommentActivity target = this.target;
		// target is set to null on the first unbind, so a second call throws instead of clearing
		// the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackBtn = null;
		target.mScoreLayout = null;
		target.mStar1 = null;
		target.mStar2 = null;
		target.mStar3 = null;
		target.mStar4 = null;
		target.mStar5 = null;
		target.mReportBtn = null;
		target.mContentEt = null;
	}
}
