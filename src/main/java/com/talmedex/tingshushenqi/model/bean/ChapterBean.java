/*
 * Stored through greenDAO with chapterId as key, so each chapter id has one row. The stored
 * columns run from bookId to updateTime. The @Transient fields hold list state that is rebuilt in
 * memory; because field initializers run in every constructor, a row loaded from the table comes
 * back with downloadStatus at -1, playing and lastListened false, and the sizes at 0.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter of a book: a playlist item, a downloaded chapter and a playback record
 * (BookChapterBeanDao). The transient fields are not stored; most hold download and playing state
 * for the lists.
 */
@Entity
public class ChapterBean {
    @Id
    private String chapterId;
    private String bookId;
    private String bookName;
    private String title;
    /**
     * The chapter's place in its book's chapter list, as set by whoever builds the bean.
     */
    private int index;
    /**
     * Kept as the display string the catalogue gives, not as a number.
     */
    private String size;
    private int duration;
    private String url;
    private String coverUrl;
    /**
     * Both flags are columns, so they survive a restart, unlike the transient downloadStatus.
     */
    private boolean downloaded;
    private boolean finished;
    private int position;
    private long updateTime;
    @Transient
    private String source;
    @Transient
    private String author;
    @Transient
    private String fileName;
    /** A DownloadTask status, or -1 while the chapter isn't in the download queue. */
    @Transient
    private int downloadStatus = -1;
    /**
     * totalSize and currentSize are ints, so values stop at 2,147,483,647.
     */
    @Transient
    private int totalSize;
    @Transient
    private int currentSize;
    /**
     * Marks rows in the list; not stored, so it is false again after a reload.
     */
    @Transient
    private boolean playing;
    @Transient
    private boolean lastListened;
    @Transient
    private boolean invalid;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isLastListened() {
        return lastListened;
    }

    public void setLastListened(boolean lastListened) {
        this.lastListened = lastListened;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
