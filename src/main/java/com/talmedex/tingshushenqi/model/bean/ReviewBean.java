/*
 * A plain data holder for one book review: id, rating, comment count, text, author id, avatar,
 * nickname, helpful count and creation time. Only the rating is numeric. The counts and time are
 * strings, so callers get them exactly as they were set, unparsed. It carries no greenDAO
 * annotations.
 */
package com.talmedex.tingshushenqi.model.bean;

/**
 * A review of a book.
 */
public class ReviewBean {
    private String id;
    /**
     * This is 0 until setRating is called. No range is enforced here.
     */
    private int rating;
    /**
     * The count is text rather than int, so an unset count stays null instead of reading as 0.
     */
    private String commentCount;
    private String content;
    private String authorId;
    private String avatar;
    private String nickname;
    /**
     * The helpful count is text as well.
     */
    private String helpful;
    /**
     * The creation time is kept as the string that was set, with no parsing.
     */
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHelpful() {
        return helpful;
    }

    public void setHelpful(String helpful) {
        this.helpful = helpful;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
