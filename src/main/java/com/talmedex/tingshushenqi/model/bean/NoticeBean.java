/*
 * A greenDAO entity that holds one notice row: the book it concerns, its name, cover URL, intro,
 * follower count and time. All of these are text, and the row has a generated numeric key. Only
 * accessors are defined, so nothing here checks, parses or formats the stored values.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A message about a book shown in the message centre (NoticeBeanDao).
 */
@Entity
public class NoticeBean {
    /**
     * This is a boxed Long, so a new notice can be inserted with a null id and then receive a
     * generated one.
     */
    @Id(autoincrement = true)
    private Long id;
    private String bookId;
    private String bookName;
    private String coverUrl;
    private String intro;
    /**
     * The follower count is stored as text. No numeric conversion or arithmetic happens on it
     * here.
     */
    private String followerCount;
    /**
     * The time is also plain text. It is not parsed into a date anywhere in this class.
     */
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
