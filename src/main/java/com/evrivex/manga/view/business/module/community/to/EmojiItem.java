/*
 * Holds one emoji: the code written into a text and its drawable. EmojiPanel pads pages with empty
 * entries and adds a delete entry that has only the delete drawable.
 */
package com.evrivex.manga.view.business.module.community.to;

import java.io.Serializable;

/**
 * One emoji: the code written into a text, and its picture.
 */
public class EmojiItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String character;
    private int resId;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
