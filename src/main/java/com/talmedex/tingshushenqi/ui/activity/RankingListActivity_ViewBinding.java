/*
 * Binds the six views RankingListActivity declares with @BindView to its fields from the layout,
 * and nulls them on unbind. The one-argument constructor searches the activity's decor view.
 * unbind clears target, so a second call throws.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.widget.bar.NavitationLayout;

public class RankingListActivity_ViewBinding implements Unbinder {
    private RankingListActivity target;

    @UiThread
    public RankingListActivity_ViewBinding(RankingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingListActivity_ViewBinding(RankingListActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws with the field name in the message, so
        // layout types must match the fields.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ranking_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mRoundPauseIv = Utils.findRequiredViewAsType(source, R.id.iv_round_pause, "field 'mRoundPauseIv'", ImageView.class);
        target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'mRoundImageView'", ImageView.class);
        target.mStartImageView = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mStartImageView'", ImageView.class);
        target.mNavBar = Utils.findRequiredViewAsType(source, R.id.ranking_nav_bar, "field 'mNavBar'", NavitationLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.ranking_vp, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingListActivity target = this.target;
        // Makes a repeated unbind fail loudly instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackBtn = null;
        target.mRoundPauseIv = null;
        target.mRoundImageView = null;
        target.mStartImageView = null;
        target.mNavBar = null;
        target.mVp = null;
    }
}
