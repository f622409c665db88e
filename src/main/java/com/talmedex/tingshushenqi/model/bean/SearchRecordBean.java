/*
 * A greenDAO entity whose String primary key is the search text itself rather than a generated id.
 * The time field is a primitive long, so it reads 0 when never set.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A past search (SearchRecordBeanDao, one row per search text).
 */
@Entity
public class SearchRecordBean {
    @Id
    private String searchContent;
    private long time;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
