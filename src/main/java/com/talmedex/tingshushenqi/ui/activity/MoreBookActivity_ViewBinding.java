/*
 * Fills MoreBookActivity's seven @BindView fields from its layout and clears them again. The
 * one-argument constructor looks under the activity window's decor view. Each
 * Utils.findRequiredViewAsType call throws IllegalStateException naming the field when the id is
 * absent or the view has another class, so the classes here must match both the layout and the
 * field types.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.MyRefreshLayout;
import com.talmedex.tingshushenqi.widget.refresh.ScrollRefreshRecyclerView;

public class MoreBookActivity_ViewBinding implements Unbinder {
    private MoreBookActivity target;

    @UiThread
    public MoreBookActivity_ViewBinding(MoreBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreBookActivity_ViewBinding(MoreBookActivity target, View source) {
        this.target = target;

        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.more_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.more_title_tv, "field 'mTitleTv'", TextView.class);
        target.mRoundPauseIv = Utils.findRequiredViewAsType(source, R.id.iv_round_pause, "field 'mRoundPauseIv'", ImageView.class);
        target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'mRoundImageView'", ImageView.class);
        target.mStartImageView = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mStartImageView'", ImageView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.more_refresh_layout, "field 'mRefresh'", MyRefreshLayout.class);
        target.mMoreRv = Utils.findRequiredViewAsType(source, R.id.more_rv, "field 'mMoreRv'", ScrollRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreBookActivity target = this.target;
        // Because target is nulled before the fields are cleared, a second unbind hits this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor needs a matching line here; afterwards,
        // MoreBookActivity code that reads these fields gets null.
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mRoundPauseIv = null;
        target.mRoundImageView = null;
        target.mStartImageView = null;
        target.mRefresh = null;
        target.mMoreRv = null;
    }
}
