package com.talmedex.tingshushenqi.event;

/**
 * Sleep timer command for MusicService: 1 = minute timer, 2 = chapter count.
 */
public class PositionHolder {
    private final int value;

    public PositionHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
