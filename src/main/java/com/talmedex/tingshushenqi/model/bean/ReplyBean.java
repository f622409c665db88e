/*
 * A plain data holder for one reply under a review: its id, text, floor number, author, and the
 * reply and author it answers. It carries no greenDAO annotations, so none of the DAOs in this
 * package store it.
 */
package com.talmedex.tingshushenqi.model.bean;

/**
 * A reply under a review.
 */
public class ReplyBean {
    private String id;
    private String content;
    /**
     * This is a primitive int, so it stays 0 until setFloor is called.
     */
    private int floor;
    private String authorId;
    private String authorNickname;
    /**
     * The reply-to fields start out null and are only filled through their setters.
     */
    private String replyToId;
    private String replyToAuthorId;
    private String replyToAuthorNickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorNickname() {
        return authorNickname;
    }

    public void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToAuthorId() {
        return replyToAuthorId;
    }

    public void setReplyToAuthorId(String replyToAuthorId) {
        this.replyToAuthorId = replyToAuthorId;
    }

    public String getReplyToAuthorNickname() {
        return replyToAuthorNickname;
    }

    public void setReplyToAuthorNickname(String replyToAuthorNickname) {
        this.replyToAuthorNickname = replyToAuthorNickname;
    }
}
