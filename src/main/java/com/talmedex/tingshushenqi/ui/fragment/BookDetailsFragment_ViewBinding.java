/*
 * Connects BookDetailsFragment's eight view fields to views in its inflated layout and clears them
 * again. The constructor finds and casts each view by id in source and must run on the UI thread;
 * unbind nulls the same fields and drops the stored target, after which the fragment must not
 * touch them.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class BookDetailsFragment_ViewBinding implements Unbinder {
  private BookDetailsFragment target;

  @UiThread
  public BookDetailsFragment_ViewBinding(BookDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so renaming an id or
    // changing a view class in the layout must be mirrored here and in the fragment's field types.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.bookdetail_sv, "field 'mScrollView'", ScrollView.class);
    target.mIntroduceTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_introduce, "field 'mIntroduceTv'", TextView.class);
    target.mIntroIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_introduce_iv, "field 'mIntroIv'", ImageView.class);
    target.mAuthorIntroRl = Utils.findRequiredViewAsType(source, R.id.bookdetail_author_intor_layout, "field 'mAuthorIntroRl'", RelativeLayout.class);
    target.mAuthorIntroTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_author_intor, "field 'mAuthorIntroTv'", TextView.class);
    target.mAuthorIntroIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_author_intor_iv, "field 'mAuthorIntroIv'", ImageView.class);
    target.mRecomRv = Utils.findRequiredViewAsType(source, R.id.bookdetail_recom_rv, "field 'mRecomRv'", RecyclerView.class);
    target.mRecomNull = Utils.findRequiredViewAsType(source, R.id.bookdetail_recom_null, "field 'mRecomNull'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailsFragment target = this.target;
    // A second unbind throws, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its old views after the view is torn
    // down.
    target.mScrollView = null;
    target.mIntroduceTv = null;
    target.mIntroIv = null;
    target.mAuthorIntroRl = null;
    target.mAuthorIntroTv = null;
    target.mAuthorIntroIv = null;
    target.mRecomRv = null;
    target.mRecomNull = null;
  }
}
