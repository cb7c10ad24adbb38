/*
 * Mutable bean holding one comment's or reply's fields, with a child list of the same type so that
 * one object can carry a whole page of them. Comment fields (commentId, commentDetail,
 * createCommentDateStr) and reply fields (replyId, replyDetail, replyDateStr, replyAit) sit side
 * by side; nothing here ties them together or checks which set is filled. Dates stay unparsed
 * strings, and the counts are ints that read 0 until set.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A comment, or a reply to one, as the community server sends it; a page of them comes under child.
 */
public class CommentJsonTO implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw string from the server; nothing here parses or checks it.
     */
    private String status;
    /**
     * The same type nests here; it is null until set, so callers must check it before iterating.
     */
    private List<CommentJsonTO> child;
    private String commentId;
    private String replyId;
    private String topicId;
    private String title;
    private String commentDetail;
    /**
     * Unparsed text; any formatting or ordering is left to the reader.
     */
    private String createCommentDateStr;
    private String replyDetail;
    private String replyDateStr;
    private String replyAit;
    private String userName;
    private String email;
    private String userImageUrl;
    /**
     * Null rather than empty when no list was set.
     */
    private List<String> imageUrls;
    /**
     * Reads 0 both when the count is zero and when it was never set, so the two cases cannot be
     * told apart.
     */
    private int likeCount;
    private int replyCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in this object.
     */
    public List<CommentJsonTO> getChild() {
        return child;
    }

    public void setChild(List<CommentJsonTO> child) {
        this.child = child;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getCreateCommentDateStr() {
        return createCommentDateStr;
    }

    public void setCreateCommentDateStr(String createCommentDateStr) {
        this.createCommentDateStr = createCommentDateStr;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public String getReplyDateStr() {
        return replyDateStr;
    }

    public void setReplyDateStr(String replyDateStr) {
        this.replyDateStr = replyDateStr;
    }

    public String getReplyAit() {
        return replyAit;
    }

    public void setReplyAit(String replyAit) {
        this.replyAit = replyAit;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
