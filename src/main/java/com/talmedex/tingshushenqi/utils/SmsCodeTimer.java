/*
 * Counts down three minutes in one-second ticks and drives an SMS code button and its label. On
 * the first tick the button is disabled and greyed. Each tick then shows the seconds left. On
 * finish the button is enabled again and the label offers resending.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmedex.tingshushenqi.R;

public class SmsCodeTimer extends CountDownTimer {
    private RelativeLayout getCodeButton;
    private TextView codeText;
    /**
     * Makes the disabling styling run once per countdown; onFinish clears it, so a restarted timer
     * restyles the button.
     */
    private boolean started = false;

    public SmsCodeTimer(Context context, RelativeLayout getcode_btn, TextView getcode_text) {
        super(3 * 60 * 1000, 1000);
        this.getCodeButton = getcode_btn;
        this.codeText = getcode_text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!started) {
            started = true;
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundResource(R.drawable.login_getcode_click);
            codeText.setTextColor(Color.parseColor("#B4B4B4"));
        }
        // Whole seconds by integer division, so 179500 ms shows "179秒".
        codeText.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        started = false;
        getCodeButton.setClickable(true);
        codeText.setText("重新发送");
        codeText.setTextColor(Color.parseColor("#FAC909"));
        getCodeButton.setBackgroundResource(R.drawable.login_getcode_unclick);
    }
}
