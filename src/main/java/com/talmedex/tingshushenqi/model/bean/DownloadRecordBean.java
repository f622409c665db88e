/*
 * One greenDAO row per book that has downloads, keyed by bookId. minorCate and updated can be set
 * but aren't stored, so a row read back from the table has them null.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A book with downloaded chapters (DownloadRecordBeanDao, one row per book).
 */
@Entity
public class DownloadRecordBean {
    @Id
    private String bookId;
    private String title;
    private String author;
    private String cover;
    /**
     * Holds the long intro, whereas BookBean and HistoryRecordBean carry a shortIntro.
     */
    private String longIntro;
    private String latelyFollower;
    @Transient
    private String minorCate;
    @Transient
    private String updated;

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

    public String getLongIntro() {
        return longIntro;
    }

    public void setLongIntro(String longIntro) {
        this.longIntro = longIntro;
    }

    public String getLatelyFollower() {
        return latelyFollower;
    }

    public void setLatelyFollower(String latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public void setMinorCate(String minorCate) {
        this.minorCate = minorCate;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
