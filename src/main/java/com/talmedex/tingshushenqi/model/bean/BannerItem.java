/*
 * A plain holder filled through setters and read through getters, with no checks, so any field may
 * be null and order may be 0 when the data lacks it.
 */
package com.talmedex.tingshushenqi.model.bean;

/**
 * A banner of the home page; targetId is the book or ranking it opens.
 */
public class BannerItem {
    private String img;
    private String targetId;
    /**
     * The banner kind, kept as the raw string given to setType.
     */
    private String type;
    /**
     * Only written here; no getter exposes it.
     */
    private int order;
    private String fullDes;
    private String simpleDes;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFullDes(String fullDes) {
        this.fullDes = fullDes;
    }

    public void setSimpleDes(String simpleDes) {
        this.simpleDes = simpleDes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
