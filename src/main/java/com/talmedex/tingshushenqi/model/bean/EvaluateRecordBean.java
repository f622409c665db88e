package com.talmedex.tingshushenqi.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Marks a book the user has rated (EvaluateRecordBeanDao).
 */
@Entity
public class EvaluateRecordBean {
    @Id
    private String bookId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
