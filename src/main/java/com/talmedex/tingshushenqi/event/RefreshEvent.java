package com.talmedex.tingshushenqi.event;

/**
 * Tells screens what to refresh: 2 = playback state changed, 3 = reviews changed.
 */
public class RefreshEvent {
    private final int value;

    public RefreshEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
