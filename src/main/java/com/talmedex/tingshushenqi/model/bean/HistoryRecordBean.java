/*
 * One greenDAO row per book, keyed by bookId, holding the chapter last played and the position
 * within it. chapterId and chapterIndex both name that chapter, so they must be updated together.
 * anchor, chapterCount, chapterName and status are not columns and have only getters, so after a
 * load they read as null or 0.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * The listening history of one book: the book and the chapter and position last played
 * (HistoryRecordBeanDao, one row per book).
 */
@Entity
public class HistoryRecordBean {
    /**
     * A String key, so a book has at most one history row and later plays update that row rather
     * than adding new ones.
     */
    @Id
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private String shortIntro;
    private String category;
    private String lastChapter;
    private String chapterId;
    /**
     * Kept next to chapterId so the chapter can be found by list position without a search; a
     * stale index points at the wrong chapter.
     */
    private int chapterIndex;
    private int duration;
    /**
     * position and duration are ints that belong to the chapter named by chapterId and
     * chapterIndex.
     */
    private int position;
    /**
     * A long column that is 0 until setUpdateTime is called.
     */
    private long updateTime;
    @Transient
    private String anchor;
    @Transient
    private int chapterCount;
    @Transient
    private String chapterName;
    @Transient
    private String status;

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

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getAnchor() {
        return anchor;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getStatus() {
        return status;
    }
}
