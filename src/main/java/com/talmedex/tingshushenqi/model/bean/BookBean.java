/*
 * Serves both as a greenDAO table and as a Parcelable. The @Transient fields are left out of the
 * table, and the parcel also leaves them out. As a result, a BookBean read back from the database
 * or unparcelled from an Intent carries only the ten stored fields, and every transient field is
 * back at its default.
 */
package com.talmedex.tingshushenqi.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A book of the catalogue, as the presenters parse it and as BookDatabase stores it (BookBeanDao).
 * Parcelable, so that screens can hand it on in an Intent or a fragment's arguments.
 */
@Entity
public class BookBean implements Parcelable {
    /**
     * A String primary key, so the table holds at most one row per book id.
     */
    @Id
    private String id;
    private String title;
    private String author;
    private String authorDesc;
    @Transient
    private String originalAuthor;
    private String shortIntro;
    @Transient
    private String majorCate;
    private String minorCate;
    private String category;
    private String cover;
    private String latelyFollower;
    private String lastChapter;
    @Transient
    private int chaptersCount;
    @Transient
    private boolean serial;
    @Transient
    private String updated;
    @Transient
    private long updateTime;
    @Transient
    private String anchor;
    @Transient
    private String chapterName;
    @Transient
    private String status;

    public BookBean() {
    }

    /**
     * Must read the same ten strings in the same order as writeToParcel writes them; adding,
     * removing or reordering a field on one side only shifts every later value into the wrong
     * field.
     */
    protected BookBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        author = in.readString();
        authorDesc = in.readString();
        shortIntro = in.readString();
        minorCate = in.readString();
        category = in.readString();
        cover = in.readString();
        latelyFollower = in.readString();
        lastChapter = in.readString();
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<BookBean> CREATOR = new Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel in) {
            return new BookBean(in);
        }

        @Override
        public BookBean[] newArray(int size) {
            return new BookBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format that the Parcel constructor reads back. Transient
        // values such as chaptersCount or status are lost on the way.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(authorDesc);
        dest.writeString(shortIntro);
        dest.writeString(minorCate);
        dest.writeString(category);
        dest.writeString(cover);
        dest.writeString(latelyFollower);
        dest.writeString(lastChapter);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAuthorDesc() {
        return authorDesc;
    }

    public void setAuthorDesc(String authorDesc) {
        this.authorDesc = authorDesc;
    }

    public void setOriginalAuthor(String originalAuthor) {
        this.originalAuthor = originalAuthor;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setMajorCate(String majorCate) {
        this.majorCate = majorCate;
    }

    public String getMinorCate() {
        return minorCate;
    }

    public void setMinorCate(String minorCate) {
        this.minorCate = minorCate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLatelyFollower() {
        return latelyFollower;
    }

    public void setLatelyFollower(String latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
