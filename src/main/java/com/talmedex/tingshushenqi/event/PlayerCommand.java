package com.talmedex.tingshushenqi.event;

/**
 * command = 1: jump the player to chapter chapterIndex; command = 2: pause playback.
 */
public class PlayerCommand {
    private int command;
    private int chapterIndex;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
