/*
 * Binds the views of the profile screen into PersonalCenterActivity's fields and clears them
 * again. The constructor finds each of the eight required views by id under a source view and
 * casts it to the declared type. The one-argument form takes the window's decor view as that
 * source. unbind nulls the stored target and every field, so a second unbind throws.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
    private PersonalCenterActivity target;


    @UiThread
    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
        // Because every lookup is required, this form needs the activity's layout to be set before
        // it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
        this.target = target;
        // A missing id or a view of another class makes the lookup throw an exception that names
        // the quoted field.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.pc_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mChangeAvatar = Utils.findRequiredViewAsType(source, R.id.pc_change_avatar, "field 'mChangeAvatar'", RelativeLayout.class);
        target.mChangeNickName = Utils.findRequiredViewAsType(source, R.id.pc_change_nickname, "field 'mChangeNickName'", RelativeLayout.class);
        target.mSetSex = Utils.findRequiredViewAsType(source, R.id.pc_set_sex, "field 'mSetSex'", RelativeLayout.class);
        target.mSetBirthday = Utils.findRequiredViewAsType(source, R.id.pc_set_birthday, "field 'mSetBirthday'", RelativeLayout.class);
        target.mSetArea = Utils.findRequiredViewAsType(source, R.id.pc_set_area, "field 'mSetArea'", RelativeLayout.class);
        target.mChangeIntro = Utils.findRequiredViewAsType(source, R.id.pc_change_intro, "field 'mChangeIntro'", RelativeLayout.class);
        target.mExitLogin = Utils.findRequiredViewAsType(source, R.id.pc_exit_login, "field 'mExitLogin'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalCenterActivity target = this.target;
        // The local copy lets a repeated unbind be caught here before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first leaves target null for any later unbind call.
        this.target = null;
        target.mBackBtn = null;
        target.mChangeAvatar = null;
        target.mChangeNickName = null;
        target.mSetSex = null;
        target.mSetBirthday = null;
        target.mSetArea = null;
        target.mChangeIntro = null;
        target.mExitLogin = null;
    }
}
