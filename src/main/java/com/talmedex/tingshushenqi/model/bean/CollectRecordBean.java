/*
 * One greenDAO row per subscribed book, keyed by bookId, so subscribing to the same book again
 * targets the same row. Every field is a column except chapterTitle, which lives only in memory
 * and is null after a load.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A subscribed book on the shelf (CollectRecordBeanDao, one row per book).
 */
@Entity
public class CollectRecordBean {
    @Id
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private String intro;
    private String category;
    private String lastChapter;
    /**
     * A string, not a number, so it is shown as given and can't be summed or compared numerically
     * as it stands.
     */
    private String playCount;
    /**
     * Only a setter exists, so callers can set it but this class offers no way to read it back.
     */
    @Transient
    private String chapterTitle;
    /**
     * A long column; it stays 0 until setCollectTime is called.
     */
    private long collectTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }
}
