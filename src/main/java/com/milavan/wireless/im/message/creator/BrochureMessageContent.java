package com.milavan.wireless.im.message.creator;

/**
 * Brochure card: a picture with a title, opening a link.
 */
public class BrochureMessageContent implements MessageContent {

    private String picUrl;
    private String title;
    private String link;

    public BrochureMessageContent() {
    }

    public BrochureMessageContent(String picUrl, String title, String link) {
        this.picUrl = picUrl;
        this.title = title;
        this.link = link;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
