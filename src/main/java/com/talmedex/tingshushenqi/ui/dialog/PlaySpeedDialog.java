/*
 * Lets the user pick one of six playback speeds from a sheet pinned to the bottom of the screen.
 * ButterKnife fills the row and checkmark fields from the dialog_play_speed layout. initData
 * widens the window and fetches the PlayerSettings singleton. initViews reads that setting to mark
 * the current speed and registers the dialog as the click handler for all six rows. onClick maps
 * the tapped row's id to a speed, moves the checkmark, saves the speed, tells the optional
 * listener, and dismisses.
 */
package com.talmedex.tingshushenqi.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talmedex.tingshushenqi.R;
import com.talmedex.tingshushenqi.model.store.PlayerSettings;
import com.talmedex.tingshushenqi.ui.base.BaseDialog;

/**
 * Bottom-anchored dialog offering six playback speeds, 0.5x to 2x. Exactly one checkmark is
 * visible at a time, marking the speed stored in PlayerSettings. Picking a row saves that speed,
 * notifies the listener and closes the dialog.
 */
public class PlaySpeedDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Each speed has a RelativeLayout row, which takes the tap, paired with an ImageView
     * checkmark. PlaySpeedDialog_ViewBinding assigns these fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.play_speed_05)
    RelativeLayout mSpeed05;
    @BindView(R.id.play_speed_05_Iv)
    ImageView mSpeed05Iv;
    @BindView(R.id.play_speed_075)
    RelativeLayout mSpeed075;
    @BindView(R.id.play_speed_075_Iv)
    ImageView mSpeed075Iv;
    @BindView(R.id.play_speed_1)
    RelativeLayout mSpeed1;
    @BindView(R.id.play_speed_1_Iv)
    ImageView mSpeed1Iv;
    @BindView(R.id.play_speed_125)
    RelativeLayout mSpeed125;
    @BindView(R.id.play_speed_125_Iv)
    ImageView mSpeed125Iv;
    @BindView(R.id.play_speed_15)
    RelativeLayout mSpeed15;
    @BindView(R.id.play_speed_15_Iv)
    ImageView mSpeed15Iv;
    @BindView(R.id.play_speed_2)
    RelativeLayout mSpeed2;
    @BindView(R.id.play_speed_2_Iv)
    ImageView mSpeed2Iv;

    /**
     * The PlayerSettings singleton. It is null until initData runs; initViews reads it and onClick
     * writes it.
     */
    private PlayerSettings config;
    /**
     * Optional. When it is null, a selection is still saved and the dialog still closes.
     */
    private OnSpeedSelectedListener speedListener;

    public PlaySpeedDialog(@NonNull Context context) {
        super(context, R.style.PlayDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_speed;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupWindow();
        //播放速度的配置
        config = PlayerSettings.getInstance();
    }

    /**
     * Changes the dialog window's layout params so the dialog spans the full screen width, is as
     * tall as its content, and sits at the bottom edge. setAttributes applies the edited params to
     * the window.
     */
    private void setupWindow() {
        // 指定 dialog 的样式
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 宽度，高度，Dialog 将位于屏幕底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Assumes initData has already assigned config. Exact float comparison works because this
        // dialog only stores these six literals. A speed saved elsewhere that matches none of them
        // leaves every checkmark at its layout default.
        if (config.getSpeed() == 0.5f) {
            mSpeed05Iv.setVisibility(View.VISIBLE);
            mSpeed075Iv.setVisibility(View.INVISIBLE);
            mSpeed1Iv.setVisibility(View.INVISIBLE);
            mSpeed125Iv.setVisibility(View.INVISIBLE);
            mSpeed15Iv.setVisibility(View.INVISIBLE);
            mSpeed2Iv.setVisibility(View.INVISIBLE);
        } else if (config.getSpeed() == 0.75f) {
            mSpeed05Iv.setVisibility(View.INVISIBLE);
            mSpeed075Iv.setVisibility(View.VISIBLE);
            mSpeed1Iv.setVisibility(View.INVISIBLE);
            mSpeed125Iv.setVisibility(View.INVISIBLE);
            mSpeed15Iv.setVisibility(View.INVISIBLE);
            mSpeed2Iv.setVisibility(View.INVISIBLE);
        } else if (config.getSpeed() == 1f) {
            mSpeed05Iv.setVisibility(View.INVISIBLE);
            mSpeed075Iv.setVisibility(View.INVISIBLE);
            mSpeed1Iv.setVisibility(View.VISIBLE);
            mSpeed125Iv.setVisibility(View.INVISIBLE);
            mSpeed15Iv.setVisibility(View.INVISIBLE);
            mSpeed2Iv.setVisibility(View.INVISIBLE);
        } else if (config.getSpeed() == 1.25f) {
            mSpeed05Iv.setVisibility(View.INVISIBLE);
            mSpeed075Iv.setVisibility(View.INVISIBLE);
            mSpeed1Iv.setVisibility(View.INVISIBLE);
            mSpeed125Iv.setVisibility(View.VISIBLE);
            mSpeed15Iv.setVisibility(View.INVISIBLE);
            mSpeed2Iv.setVisibility(View.INVISIBLE);
        } else if (config.getSpeed() == 1.5f) {
            mSpeed05Iv.setVisibility(View.INVISIBLE);
            mSpeed075Iv.setVisibility(View.INVISIBLE);
            mSpeed1Iv.setVisibility(View.INVISIBLE);
            mSpeed125Iv.setVisibility(View.INVISIBLE);
            mSpeed15Iv.setVisibility(View.VISIBLE);
            mSpeed2Iv.setVisibility(View.INVISIBLE);
        } else if (config.getSpeed() == 2f) {
            mSpeed05Iv.setVisibility(View.INVISIBLE);
            mSpeed075Iv.setVisibility(View.INVISIBLE);
            mSpeed1Iv.setVisibility(View.INVISIBLE);
            mSpeed125Iv.setVisibility(View.INVISIBLE);
            mSpeed15Iv.setVisibility(View.INVISIBLE);
            mSpeed2Iv.setVisibility(View.VISIBLE);
        }

        // All six rows share this dialog as their OnClickListener. onClick tells the rows apart by
        // view id alone.
        mSpeed05.setOnClickListener(this);
        mSpeed075.setOnClickListener(this);
        mSpeed1.setOnClickListener(this);
        mSpeed125.setOnClickListener(this);
        mSpeed15.setOnClickListener(this);
        mSpeed2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starting value for the speed. For example, a tap on the 1.25x row sets 1.25f and shows
        // only mSpeed125Iv. The 1x row assigns nothing and keeps this 1f. An id that matches no
        // case falls to default and also saves 1f before closing.
        float speed = 1f;
        switch (v.getId()) {
            case R.id.play_speed_05:
                mSpeed05Iv.setVisibility(View.VISIBLE);
                mSpeed075Iv.setVisibility(View.INVISIBLE);
                mSpeed1Iv.setVisibility(View.INVISIBLE);
                mSpeed125Iv.setVisibility(View.INVISIBLE);
                mSpeed15Iv.setVisibility(View.INVISIBLE);
                mSpeed2Iv.setVisibility(View.INVISIBLE);
                speed = 0.5f;
                break;
            case R.id.play_speed_075:
                mSpeed05Iv.setVisibility(View.INVISIBLE);
                mSpeed075Iv.setVisibility(View.VISIBLE);
                mSpeed1Iv.setVisibility(View.INVISIBLE);
                mSpeed125Iv.setVisibility(View.INVISIBLE);
                mSpeed15Iv.setVisibility(View.INVISIBLE);
                mSpeed2Iv.setVisibility(View.INVISIBLE);
                speed = 0.75f;
                break;
            case R.id.play_speed_1:
                mSpeed05Iv.setVisibility(View.INVISIBLE);
                mSpeed075Iv.setVisibility(View.INVISIBLE);
                mSpeed1Iv.setVisibility(View.VISIBLE);
                mSpeed125Iv.setVisibility(View.INVISIBLE);
                mSpeed15Iv.setVisibility(View.INVISIBLE);
                mSpeed2Iv.setVisibility(View.INVISIBLE);
                // speed is not reassigned here, so the 1x choice depends on the initial 1f above.
                break;
            case R.id.play_speed_125:
                mSpeed05Iv.setVisibility(View.INVISIBLE);
                mSpeed075Iv.setVisibility(View.INVISIBLE);
                mSpeed1Iv.setVisibility(View.INVISIBLE);
                mSpeed125Iv.setVisibility(View.VISIBLE);
                mSpeed15Iv.setVisibility(View.INVISIBLE);
                mSpeed2Iv.setVisibility(View.INVISIBLE);
                speed = 1.25f;
                break;
            case R.id.play_speed_15:
                mSpeed05Iv.setVisibility(View.INVISIBLE);
                mSpeed075Iv.setVisibility(View.INVISIBLE);
                mSpeed1Iv.setVisibility(View.INVISIBLE);
                mSpeed125Iv.setVisibility(View.INVISIBLE);
                mSpeed15Iv.setVisibility(View.VISIBLE);
                mSpeed2Iv.setVisibility(View.INVISIBLE);
                speed = 1.5f;
                break;
            case R.id.play_speed_2:
                mSpeed05Iv.setVisibility(View.INVISIBLE);
                mSpeed075Iv.setVisibility(View.INVISIBLE);
                mSpeed1Iv.setVisibility(View.INVISIBLE);
                mSpeed125Iv.setVisibility(View.INVISIBLE);
                mSpeed15Iv.setVisibility(View.INVISIBLE);
                mSpeed2Iv.setVisibility(View.VISIBLE);
                speed = 2f;
                break;
            default:
                break;
        }
        // Saved before the listener runs, so a listener that reads PlayerSettings already sees
        // the new value. The dialog closes after every click, even when the speed is unchanged.
        config.setSpeed(speed);
        if (speedListener != null) {
            speedListener.onSpeedSelected(speed);
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener, and null turns notifications off. It must be set before the
     * user taps a row to receive that selection.
     */
    public void setSpeedListener(OnSpeedSelectedListener speedListener) {
        this.speedListener = speedListener;
    }

    /**
     * onSpeedSelected receives the float that was just saved: 0.5f, 0.75f, 1f, 1.25f, 1.5f or 2f
     * for the six rows, or 1f from the default branch.
     */
    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }
}
