/*
 * Counts down a whole number of minutes, ticking every second with no tick work, and notifies the
 * optional finish listener when the time is up.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.Context;
import android.os.CountDownTimer;

public class MinuteCountDownTimer extends CountDownTimer {

    private OnFinishListener listener;

    /*
    * 传入时长是分钟作为单位
    * */
    public MinuteCountDownTimer(Context context, int time) {
        // Minutes become milliseconds, so 5 gives 300000 ms.
        super((time * 60 * 1000), 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // The listener may be absent, so finishing without one does nothing.
        if(listener != null) {
            listener.onTimerFinished();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onTimerFinished();
    }
}
