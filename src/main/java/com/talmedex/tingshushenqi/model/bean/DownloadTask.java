/*
 * One greenDAO row per queued chapter, keyed by taskId. Because progress, fileSize and status are
 * columns, a partly done download keeps its byte count and state across restarts. size, author and
 * fileName are not stored.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter in the download queue (DownloadTaskBeanDao); taskId is the chapter's id. size is the
 * chapter's size as the catalogue shows it, fileSize and progress are bytes of the download.
 * status: 1 downloading, 2 waiting (a new task), 3 paused, 4 failed, 5 done, 6 VIP.
 */
@Entity
public class DownloadTask {
    /**
     * Holds the chapter's id, so queueing the same chapter twice targets the same row.
     */
    @Id
    private String taskId;
    private String bookId;
    private String bookName;
    private String chapterName;
    private int index;
    private String url;
    private String coverUrl;
    private int duration;
    @Transient
    private String size;
    /**
     * Byte counts as ints, so a file above 2,147,483,647 bytes can't be represented. Example:
     * progress 512000 of fileSize 2048000 is a quarter done.
     */
    private int fileSize;
    private int progress;
    /**
     * A freshly built task starts as 2, waiting. A row read from the table gets its stored status
     * instead.
     */
    private int status = 2;
    @Transient
    private String author;
    @Transient
    private String fileName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthor() {
        return author;
    }

    public String getFileName() {
        return fileName;
    }
}
