package com.talmedex.tingshushenqi.event;

/**
 * Sleep timer command for MusicService: 1 = minute timer, 2 = chapter count.
 */
public class SleepTimerEvent {
    private final int type;

    public SleepTimerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
