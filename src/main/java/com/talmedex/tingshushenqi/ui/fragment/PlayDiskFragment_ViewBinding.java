/*
 * Binds PlayDiskFragment's cover, ad container, ad image and close button, and clears them in
 * unbind. Each lookup is required and throws if the id is missing or the type differs. unbind
 * throws when called a second time.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.CircleImageView;

public class PlayDiskFragment_ViewBinding implements Unbinder {
    private PlayDiskFragment target;

    @UiThread
    public PlayDiskFragment_ViewBinding(PlayDiskFragment target, View source) {
        this.target = target;

        // The cover must be the app's CircleImageView, the type of the field that Glide loads
        // into.
        target.mBookCover = Utils.findRequiredViewAsType(source, R.id.play_book_cover, "field 'mBookCover'", CircleImageView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", RelativeLayout.class);
        target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.ad_close_iv, "field 'mCloseBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so any later call hits the check and throws.
        PlayDiskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookCover = null;
        target.mAdLayout = null;
        target.mAdImg = null;
        target.mCloseBtn = null;
    }
}
