/*
 * Plain serializable bean of three strings for the signed-in user; UserInfoUtil turns it to and
 * from JSON with Gson, which matches these field names to the stored keys.
 */
package com.evrivex.manga.view.usertools.common.entity;

import java.io.Serializable;

/**
 * The signed-in user as the community server returns it.
 */
public class UserInfoEntity implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String userName;
    private String email;
    private String imageUrl;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
