package com.talmedex.tingshushenqi.event;

/**
 * first = 1: jump the player to chapter second; first = 2: pause playback.
 */
public class IntPairHolder {
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
