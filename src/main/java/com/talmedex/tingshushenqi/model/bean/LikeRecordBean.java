/*
 * A greenDAO entity that links one review id to the token of the user who liked it. Each row gets
 * its own numeric key, which the database generates.
 */
package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A review the user has liked, under the user's token (LikeRecordBeanDao).
 */
@Entity
public class LikeRecordBean {
    /**
     * This is a boxed Long, so a new record can be inserted with a null id and then receive the
     * generated one.
     */
    @Id(autoincrement = true)
    private Long id;
    private String reviewId;
    private String token;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
