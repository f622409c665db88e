/*
 * Links AllReviewActivity's five view fields to the views with matching ids and clears them again.
 * The one-argument constructor uses the activity's window decor view as the search root and hands
 * it to the two-argument constructor. unbind nulls the same fields and may be called only once per
 * binding.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;

public class AllReviewActivity_ViewBinding implements Unbinder {
	private AllReviewActivity target;

	@UiThread
	public AllReviewActivity_ViewBinding(AllReviewActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AllReviewActivity_ViewBinding(AllReviewActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view has another type, and
		// its error names the quoted field.
		target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.review_back_btn, "field 'mBackBtn'", ImageView.class);
		target.mTitleCount = Utils.findRequiredViewAsType(source, R.id.review_title_count, "field 'mTitleCount'", TextView.class);
		target.mRefresh = Utils.findRequiredViewAsType(source, R.id.review_refresh, "field 'mRefresh'", MyRefreshLayout.class);
		target.mReviewRv = Utils.findRequiredViewAsType(source, R.id.review_all_rv, "field 'mReviewRv'", RecyclerView.class);
		target.mCommentBtn = Utils.findRequiredViewAsType(source, R.id.review_comment_btn, "field 'mCommentBtn'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AllReviewActivity target = this.target;
		// target is set to null on the first unbind, so a second call throws instead of clearing
		// the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackBtn = null;
		target.mTitleCount = null;
		target.mRefresh = null;
		target.mReviewRv = null;
		target.mCommentBtn = null;
	}
}
