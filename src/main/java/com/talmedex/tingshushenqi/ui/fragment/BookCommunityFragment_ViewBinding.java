/*
 * Connects BookCommunityFragment's four view fields to views in its inflated layout and clears
 * them again. The constructor finds and casts each view by id in source, and unbind nulls the same
 * fields and drops the stored target.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BookCommunityFragment_ViewBinding implements Unbinder {
  private BookCommunityFragment target;

  @UiThread
  public BookCommunityFragment_ViewBinding(BookCommunityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.bookdetail_community_sv, "field 'mScrollView'", ScrollView.class);
    target.mReviewRv = Utils.findRequiredViewAsType(source, R.id.bookdetail_review_rv, "field 'mReviewRv'", RecyclerView.class);
    target.mCommentBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_comment, "field 'mCommentBtn'", LinearLayout.class);
    target.mCommentTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_comment_tv, "field 'mCommentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCommunityFragment target = this.target;
    // unbind works only once; target is cleared on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding.
    target.mScrollView = null;
    target.mReviewRv = null;
    target.mCommentBtn = null;
    target.mCommentTv = null;
  }
}
