/*
 * Turns the notification's playback-button broadcasts into calls on a single
 * NoticeControlListener. The action string picks both the method and its flag, and unknown actions
 * are ignored. Nothing happens until setControlListener has supplied a listener. Separately,
 * unregisterMediaButton removes this class as the media-button receiver through AudioManager.
 */
package com.talmedex.tingshushenqi.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class NoticePlayerReceiver extends BroadcastReceiver {

    private NoticeControlListener listener;

    //播放控制按钮监听

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (listener != null) {
            switch (action) {
                // The previous button skips with isUp true, and the next button skips with false.
                case "notice_last_btn":
                    listener.onSkipChapter(true);
                    break;
                case "notice_next_btn":
                    listener.onSkipChapter(false);
                    break;
                // Forward maps to onSeek(false) and fall back maps to onSeek(true), matching the
                // isRewind flag.
                case "notice_forward_btn":
                    listener.onSeek(false);
                    break;
                case "notice_fall_back_btn":
                    listener.onSeek(true);
                    break;
                case "notice_play":
                    listener.onPlay();
                    break;
            }
        }
    }

    public void setControlListener(NoticeControlListener listener) {
        this.listener = listener;
    }

    public void unregisterMediaButton(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//音频管理器
        // The ComponentName is built from the package name and this class's name, so it matches a
        // registration made for this receiver class.
        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(), NoticePlayerReceiver.class.getName()));
    }

    public interface NoticeControlListener {

        void onSeek(boolean isRewind);

        void onPlay();

        void onSkipChapter(boolean isUp);
    }

}
