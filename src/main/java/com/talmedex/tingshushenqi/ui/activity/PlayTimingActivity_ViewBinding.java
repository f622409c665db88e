/*
 * Looks up each view PlayTimingActivity needs from its layout, stores it in the activity's fields,
 * and nulls those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as the search root and hands off to the two-argument constructor, which does all the
 * lookups. The views form two parallel groups, each with a switch, two radio groups and ten radio
 * buttons, one under the timing ids and one under the set ids, plus a back button. The activity
 * stays referenced in target until unbind, which may succeed only once.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmedex.tingshushenqi.R;

public class PlayTimingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as released.
     */
    private PlayTimingActivity target;

    @UiThread
    public PlayTimingActivity_ViewBinding(PlayTimingActivity target) {
        // Searching from the decor view means the activity's content view must already be set,
        // otherwise every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayTimingActivity_ViewBinding(PlayTimingActivity target, View source) {
        // target is stored before the lookups, so if one of them throws partway, the fields
        // assigned before it remain set.
        this.target = target;

        // Each call returns the view cast to the given class and throws, with the quoted field
        // name in the message, when the id is absent or the view has another type.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.timing_back_btn, "field 'mBackBtn'", ImageView.class);
        target.mTimingSwitch = Utils.findRequiredViewAsType(source, R.id.timing_stop_switch, "field 'mTimingSwitch'", Switch.class);
        target.mTimingTopRg = Utils.findRequiredViewAsType(source, R.id.timing_rg_top, "field 'mTimingTopRg'", RadioGroup.class);
        target.mTimingButtomRg = Utils.findRequiredViewAsType(source, R.id.timing_rg_buttom, "field 'mTimingButtomRg'", RadioGroup.class);
        target.mTiming10Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_10, "field 'mTiming10Rb'", RadioButton.class);
        target.mTiming20Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_20, "field 'mTiming20Rb'", RadioButton.class);
        target.mTiming30Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_30, "field 'mTiming30Rb'", RadioButton.class);
        target.mTiming45Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_45, "field 'mTiming45Rb'", RadioButton.class);
        target.mTiming60Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_60, "field 'mTiming60Rb'", RadioButton.class);
        target.mTiming90Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_90, "field 'mTiming90Rb'", RadioButton.class);
        target.mTiming120Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_120, "field 'mTiming120Rb'", RadioButton.class);
        target.mTiming150Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_150, "field 'mTiming150Rb'", RadioButton.class);
        target.mTiming180Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_180, "field 'mTiming180Rb'", RadioButton.class);
        target.mTiming240Rb = Utils.findRequiredViewAsType(source, R.id.timing_rb_240, "field 'mTiming240Rb'", RadioButton.class);
        // Second group, same shape as the timing group above, with its ten buttons numbered 1 to
        // 10.
        target.mSetSwitch = Utils.findRequiredViewAsType(source, R.id.set_stop_switch, "field 'mSetSwitch'", Switch.class);
        target.mSetTopRg = Utils.findRequiredViewAsType(source, R.id.set_rg_top, "field 'mSetTopRg'", RadioGroup.class);
        target.mSetButtomRg = Utils.findRequiredViewAsType(source, R.id.set_rg_buttom, "field 'mSetButtomRg'", RadioGroup.class);
        target.mSet1Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_1, "field 'mSet1Rb'", RadioButton.class);
        target.mSet2Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_2, "field 'mSet2Rb'", RadioButton.class);
        target.mSet3Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_3, "field 'mSet3Rb'", RadioButton.class);
        target.mSet4Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_4, "field 'mSet4Rb'", RadioButton.class);
        target.mSet5Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_5, "field 'mSet5Rb'", RadioButton.class);
        target.mSet6Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_6, "field 'mSet6Rb'", RadioButton.class);
        target.mSet7Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_7, "field 'mSet7Rb'", RadioButton.class);
        target.mSet8Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_8, "field 'mSet8Rb'", RadioButton.class);
        target.mSet9Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_9, "field 'mSet9Rb'", RadioButton.class);
        target.mSet10Rb = Utils.findRequiredViewAsType(source, R.id.set_rb_10, "field 'mSet10Rb'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local and nulling this.target before clearing makes any later call see
        // null and throw, so the clearing runs once.
        PlayTimingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views; the activity must not use these fields
        // after unbind.
        target.mBackBtn = null;
        target.mTimingSwitch = null;
        target.mTimingTopRg = null;
        target.mTimingButtomRg = null;
        target.mTiming10Rb = null;
        target.mTiming20Rb = null;
        target.mTiming30Rb = null;
        target.mTiming45Rb = null;
        target.mTiming60Rb = null;
        target.mTiming90Rb = null;
        target.mTiming120Rb = null;
        target.mTiming150Rb = null;
        target.mTiming180Rb = null;
        target.mTiming240Rb = null;
        target.mSetSwitch = null;
        target.mSetTopRg = null;
        target.mSetButtomRg = null;
        target.mSet1Rb = null;
        target.mSet2Rb = null;
        target.mSet3Rb = null;
        target.mSet4Rb = null;
        target.mSet5Rb = null;
        target.mSet6Rb = null;
        target.mSet7Rb = null;
        target.mSet8Rb = null;
        target.mSet9Rb = null;
        target.mSet10Rb = null;
    }
}
