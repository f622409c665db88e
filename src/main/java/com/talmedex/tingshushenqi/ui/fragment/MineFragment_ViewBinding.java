/*
 * Binds the twelve views of the profile screen into MineFragment's fields and clears them in
 * unbind. Create one binding per inflated layout. Each lookup is required and throws, naming the
 * field, if an id is missing or the view has a different type.
 */
package com.talmedex.tingshushenqi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled. It is null after unbind.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Each class passed here must match both the layout and the field's declared type in
        // MineFragment.
        target.mSystemBar = Utils.findRequiredViewAsType(source, R.id.mine_system_bar, "field 'mSystemBar'", RelativeLayout.class);
        target.mUserLogin = Utils.findRequiredViewAsType(source, R.id.user_login_ll, "field 'mUserLogin'", LinearLayout.class);
        target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'mUserHeadIv'", ImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mUserLevelRl = Utils.findRequiredViewAsType(source, R.id.user_level_rl, "field 'mUserLevelRl'", RelativeLayout.class);
        target.mUserLevelTv = Utils.findRequiredViewAsType(source, R.id.user_level_tv, "field 'mUserLevelTv'", TextView.class);
        target.mUserAutographTv = Utils.findRequiredViewAsType(source, R.id.user_autograph_tv, "field 'mUserAutographTv'", TextView.class);
        target.mPersonalCenter = Utils.findRequiredViewAsType(source, R.id.user_personal_center, "field 'mPersonalCenter'", LinearLayout.class);
        target.mRecomToFriend = Utils.findRequiredViewAsType(source, R.id.user_recom_to_friend, "field 'mRecomToFriend'", RelativeLayout.class);
        target.mFeedback = Utils.findRequiredViewAsType(source, R.id.user_feedback, "field 'mFeedback'", RelativeLayout.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.user_setting, "field 'mSetting'", RelativeLayout.class);
        target.mExitLogin = Utils.findRequiredViewAsType(source, R.id.user_exit_login, "field 'mExitLogin'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSystemBar = null;
        target.mUserLogin = null;
        target.mUserHeadIv = null;
        target.mUserNameTv = null;
        target.mUserLevelRl = null;
        target.mUserLevelTv = null;
        target.mUserAutographTv = null;
        target.mPersonalCenter = null;
        target.mRecomToFriend = null;
        target.mFeedback = null;
        target.mSetting = null;
        target.mExitLogin = null;
    }
}
