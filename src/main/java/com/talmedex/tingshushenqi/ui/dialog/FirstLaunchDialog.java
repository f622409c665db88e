/*
 * A full-screen dialog shown on first launch. When its data is set up, it makes the owning
 * activity's status bar transparent, and it closes when the confirm image is tapped. The host
 * activity is passed in separately from the context because `StatusBarUtils` works on an activity.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;
import com.talmedex.tingshushenqi.utils.StatusBarUtils;

public class FirstLaunchDialog extends BaseDialog {

    @BindView(R.id.fl_system_bar)
    RelativeLayout mSystemBar;
    @BindView(R.id.fl_confirm)
    ImageView mConfirm;

    private Activity activity;

    /**
     * `context` styles the dialog, while `activity` is kept only for the status-bar change in
     * `initData`.
     */
    public FirstLaunchDialog(@NonNull Context context, Activity activity) {
        super(context, R.style.DelDialog);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_launch;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The status-bar change is applied to the host activity, not to the dialog window, and the
        // shown code does not undo it when the dialog closes.
        StatusBarUtils.setTransparent(activity);
        mSystemBar.getLayoutParams();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Tapping the confirm image is the only dismissal wired in this class.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
