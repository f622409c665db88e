package com.talmedex.tingshushenqi.event;

/**
 * Asks for a chapter's download task to change: status 2 = pause, 3 = resume; chapterIndex is the
 * chapter's index in the task list.
 */
public class DownloadStatusRequest {
    private int status;
    private String bookId;
    private int chapterIndex;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
