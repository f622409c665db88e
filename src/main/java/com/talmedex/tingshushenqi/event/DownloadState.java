package com.talmedex.tingshushenqi.event;

/**
 * Asks for a chapter's download task to change: status 2 = pause, 3 = resume, message = book id,
 * total = the chapter's index in the task list.
 */
public class DownloadState {
    private int status;
    private String message;
    private int total;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
