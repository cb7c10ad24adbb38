/*
 * Mutable bean for one community topic or topic reply, with a child list of the same type to carry
 * a page. Images come as a list of URLs, and the youtube fields come as three separate strings.
 * Counts and parseok are ints that read 0 until set, and all dates and times stay unparsed
 * strings.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * A community topic, or a topic reply, as the community server sends it; a page of them comes under child, and status is the server's answer to a write ("1" done, "0" refused).
 */
public class CommunityJsonTO implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    /**
     * The same type nests here; it is null until set, so callers must check it before iterating.
     */
    private List<CommunityJsonTO> child;
    private String topicId;
    private String title;
    private String content;
    private String subContent;
    private String aitUser;
    private String userName;
    private String email;
    private String userPhotoUrl;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String createdDt;
    private String group;
    private List<String> imageUrls;
    private String youtubeUrl;
    private String youtubeThumbnailUrl;
    private String youtubeTime;
    private int likeCount;
    /**
     * An int, so a missing count and a zero count both read 0.
     */
    private int replayCount;
    /**
     * An int that reads 0 until set; no meaning is given to its values here.
     */
    private int parseok;

    /**
     * Returned as the raw string, so a check for "1" or "0" compares text, and null means no
     * status was set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in this object.
     */
    public List<CommunityJsonTO> getChild() {
        return child;
    }

    public void setChild(List<CommunityJsonTO> child) {
        this.child = child;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getAitUser() {
        return aitUser;
    }

    public void setAitUser(String aitUser) {
        this.aitUser = aitUser;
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

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Either the live list or null; callers that loop over it need a null check.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getYoutubeThumbnailUrl() {
        return youtubeThumbnailUrl;
    }

    public void setYoutubeThumbnailUrl(String youtubeThumbnailUrl) {
        this.youtubeThumbnailUrl = youtubeThumbnailUrl;
    }

    /**
     * Stays a string; no unit or format is enforced here.
     */
    public String getYoutubeTime() {
        return youtubeTime;
    }

    public void setYoutubeTime(String youtubeTime) {
        this.youtubeTime = youtubeTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public int getParseok() {
        return parseok;
    }

    public void setParseok(int parseok) {
        this.parseok = parseok;
    }
}
