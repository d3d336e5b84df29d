package com.milavan.wireless.im.ui.emoticon;

/**
 * One emoticon: the key typed into the text and the picture shown for it.
 */
public class Emoticon {

    private final String key;
    private final int resId;

    public Emoticon(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
