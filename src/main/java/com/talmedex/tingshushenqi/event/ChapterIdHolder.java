package com.talmedex.tingshushenqi.event;

/**
 * Int code event: 2 = playback state changed, 3 = reviews changed.
 */
public class ChapterIdHolder {
    private final int value;

    public ChapterIdHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
