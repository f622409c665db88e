/*
 * Looks up BookPlaylistFragment's eleven view fields in the inflated layout when constructed, and
 * releases them all in unbind. The fragment may use those fields only between the two calls. The
 * target reference is kept just long enough for unbind to reach the same fragment.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

/**
 * Binds the BookPlaylistFragment views by id. Each field's type must match the layout. mOrderIv is
 * an ImageView and mPlaylistRv a ScrollRefreshRecyclerView.
 */
public class BookPlaylistFragment_ViewBinding implements Unbinder {
  private BookPlaylistFragment target;

  /**
   * Marked UiThread because it reads views from the hierarchy, which must happen on the main
   * thread.
   */
  @UiThread
  public BookPlaylistFragment_ViewBinding(BookPlaylistFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class; the quoted
    // text names the field in that error.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.bookdetail_refresh, "field 'mRefresh'", MyRefreshLayout.class);
    target.mPlayAllBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_play_all, "field 'mPlayAllBtn'", LinearLayout.class);
    target.mPlayAllIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_play_all_iv, "field 'mPlayAllIv'", ImageView.class);
    target.mPlayAllTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_play_all_tv, "field 'mPlayAllTv'", TextView.class);
    target.mOrderBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_order_btn, "field 'mOrderBtn'", LinearLayout.class);
    target.mOrderIv = Utils.findRequiredViewAsType(source, R.id.bookdetail_order_iv, "field 'mOrderIv'", ImageView.class);
    target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_select_btn, "field 'mSelectBtn'", LinearLayout.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.bookdetail_download_btn, "field 'mDownloadBtn'", LinearLayout.class);
    target.mLastListenTips = Utils.findRequiredViewAsType(source, R.id.bookdetail_last_listen_tips, "field 'mLastListenTips'", LinearLayout.class);
    target.mLastListenTv = Utils.findRequiredViewAsType(source, R.id.bookdetail_last_listen_tv, "field 'mLastListenTv'", TextView.class);
    // The view with this id must be a ScrollRefreshRecyclerView or a subclass, or the cast check
    // fails when the binding is created.
    target.mPlaylistRv = Utils.findRequiredViewAsType(source, R.id.bookdetail_playlist_rv, "field 'mPlaylistRv'", ScrollRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPlaylistFragment target = this.target;
    // unbind works only once; a second call throws because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no views after
    // unbinding.
    target.mRefresh = null;
    target.mPlayAllBtn = null;
    target.mPlayAllIv = null;
    target.mPlayAllTv = null;
    target.mOrderBtn = null;
    target.mOrderIv = null;
    target.mSelectBtn = null;
    target.mDownloadBtn = null;
    target.mLastListenTips = null;
    target.mLastListenTv = null;
    target.mPlaylistRv = null;
  }
}
