/*
 * Every click writes the new timer state to PlayerSettings, redraws the screen from those settings
 * through showSetting, then posts a SleepTimerEvent. The screen keeps no checked state of its own.
 * Switch and radio states are worked out from the stored settings in showSetting. initListeners
 * indexes the two button arrays that initView builds, so both arrays must match MINUTES in length
 * and order.
 */
package com.talmedex.tingshushenqi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.event.SleepTimerEvent;
import com.talmedex.tingshushenqi.event.RxBus;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.ui.base.BaseActivity;

/**
 * Sleep timer: stop playback after a number of minutes (type 1) or of chapters (type 2). The
 * choice is stored in PlayerSettings and announced to MusicService as a SleepTimerEvent of its
 * type; only one of the two can be on. Picking a value turns its timer on.
 */
public class PlayTimingActivity extends BaseActivity {
    /**
     * Index i pairs with minuteButtons[i] and, through i + 1, with chapterButtons[i]. For example,
     * index 3 means 45 minutes or 4 chapters.
     */
    private static final int[] MINUTES = {10, 20, 30, 45, 60, 90, 120, 150, 180, 240};

    @BindView(R.id.timing_back_btn)
    ImageView mBackBtn;
    @BindView(R.id.timing_stop_switch)
    Switch mTimingSwitch;
    @BindView(R.id.timing_rg_top)
    RadioGroup mTimingTopRg;
    @BindView(R.id.timing_rg_buttom)
    RadioGroup mTimingButtomRg;
    @BindView(R.id.timing_rb_10)
    RadioButton mTiming10Rb;
    @BindView(R.id.timing_rb_20)
    RadioButton mTiming20Rb;
    @BindView(R.id.timing_rb_30)
    RadioButton mTiming30Rb;
    @BindView(R.id.timing_rb_45)
    RadioButton mTiming45Rb;
    @BindView(R.id.timing_rb_60)
    RadioButton mTiming60Rb;
    @BindView(R.id.timing_rb_90)
    RadioButton mTiming90Rb;
    @BindView(R.id.timing_rb_120)
    RadioButton mTiming120Rb;
    @BindView(R.id.timing_rb_150)
    RadioButton mTiming150Rb;
    @BindView(R.id.timing_rb_180)
    RadioButton mTiming180Rb;
    @BindView(R.id.timing_rb_240)
    RadioButton mTiming240Rb;
    @BindView(R.id.set_stop_switch)
    Switch mSetSwitch;
    @BindView(R.id.set_rg_top)
    RadioGroup mSetTopRg;
    @BindView(R.id.set_rg_buttom)
    RadioGroup mSetButtomRg;
    @BindView(R.id.set_rb_1)
    RadioButton mSet1Rb;
    @BindView(R.id.set_rb_2)
    RadioButton mSet2Rb;
    @BindView(R.id.set_rb_3)
    RadioButton mSet3Rb;
    @BindView(R.id.set_rb_4)
    RadioButton mSet4Rb;
    @BindView(R.id.set_rb_5)
    RadioButton mSet5Rb;
    @BindView(R.id.set_rb_6)
    RadioButton mSet6Rb;
    @BindView(R.id.set_rb_7)
    RadioButton mSet7Rb;
    @BindView(R.id.set_rb_8)
    RadioButton mSet8Rb;
    @BindView(R.id.set_rb_9)
    RadioButton mSet9Rb;
    @BindView(R.id.set_rb_10)
    RadioButton mSet10Rb;

    /**
     * Singleton holding whether a timer is open, its type (1 or 2) and its value. showSetting
     * reads all screen state back from it.
     */
    private PlayerSettings settings;
    /**
     * The minute buttons in MINUTES order; the chapter buttons for 1 to 10 chapters.
     */
    private RadioButton[] minuteButtons;
    private RadioButton[] chapterButtons;

    public static void start(Context context) {
        Intent intent = new Intent(context, PlayTimingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_timing;
    }

    @Override
    protected void initView() {
        super.initView();
        // The settings and both arrays must be ready before showSetting reads them and before
        // initListeners wires the arrays.
        settings = PlayerSettings.getInstance();
        minuteButtons = new RadioButton[]{mTiming10Rb, mTiming20Rb, mTiming30Rb, mTiming45Rb, mTiming60Rb,
                mTiming90Rb, mTiming120Rb, mTiming150Rb, mTiming180Rb, mTiming240Rb};
        chapterButtons = new RadioButton[]{mSet1Rb, mSet2Rb, mSet3Rb, mSet4Rb, mSet5Rb,
                mSet6Rb, mSet7Rb, mSet8Rb, mSet9Rb, mSet10Rb};
        showSetting();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBackBtn.setOnClickListener(v -> finish());
        for (int i = 0; i < MINUTES.length; i++) {
            // Copied into effectively final locals so each lambda captures this iteration's
            // values, not the loop variable.
            final int minutes = MINUTES[i];
            final int chapters = i + 1;
            minuteButtons[i].setOnClickListener(v -> setTimer(1, minutes));
            chapterButtons[i].setOnClickListener(v -> setTimer(2, chapters));
        }
        // A switch turned on starts its timer with the value last chosen for it, else the smallest.
        mTimingSwitch.setOnClickListener(v -> switchTimer(1, mTimingSwitch.isChecked(), MINUTES[0]));
        mSetSwitch.setOnClickListener(v -> switchTimer(2, mSetSwitch.isChecked(), 1));
    }

    /**
     * Turning a switch on reuses the stored value only when it belongs to this type and is
     * positive. For example, a stored type 2 with value 3, switched on as type 1, starts at 10
     * minutes. Turning off keeps type and value, so switching the same type back on restores them.
     */
    private void switchTimer(int type, boolean on, int smallest) {
        if (on) {
            setTimer(type, settings.getTimingType() == type && settings.getTimingTime() > 0
                    ? settings.getTimingTime() : smallest);
        } else {
            // Only the open flag is cleared; the event still carries the type of the switch that
            // was turned off.
            settings.setTimingOpen(false);
            showSetting();
            RxBus.getInstance().post(new SleepTimerEvent(type));
        }
    }

    private void setTimer(int type, int value) {
        // Type and value are written together, so choosing one kind of timer replaces any timer of
        // the other kind.
        settings.setTimingOpen(true);
        settings.setTimingType(type);
        settings.setTimingTime(value);
        showSetting();
        RxBus.getInstance().post(new SleepTimerEvent(type));
    }

    /**
     * Shows the stored setting: the running timer's switch on and its value checked, all else off.
     */
    private void showSetting() {
        boolean open = settings.isTimingOpen();
        int type = settings.getTimingType();
        int time = settings.getTimingTime();
        mTimingSwitch.setChecked(open && type == 1);
        mSetSwitch.setChecked(open && type == 2);
        for (RadioGroup group : new RadioGroup[]{mTimingTopRg, mTimingButtomRg, mSetTopRg, mSetButtomRg}) {
            // Every group is cleared first, so a button checked earlier, or by the user's own
            // click, is left unchecked unless it matches the stored setting.
            group.clearCheck();
        }
        for (int i = 0; i < MINUTES.length; i++) {
            // Picks the button matching the stored value. With type 1 and time 45, i = 3 gives
            // minuteButtons[3]; with type 2 and time 4, i = 3 gives chapterButtons[3]. When the
            // timer is closed, no button is chosen.
            RadioButton chosen = !open ? null : type == 1 && MINUTES[i] == time ? minuteButtons[i]
                    : type == 2 && i + 1 == time ? chapterButtons[i] : null;
            if (chosen != null) {
                // The two rows are separate groups, so each button is checked through its own.
                ((RadioGroup) chosen.getParent()).check(chosen.getId());
            }
        }
    }
}
