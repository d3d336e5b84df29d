package com.milavan.wireless.im.message.creator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Template card (work notice): title, description, optional picture, and the page it opens.
 * Built from the template's JSON, with the same keys as the fields.
 */
public class TemplateMessageContent implements MessageContent {

    private String title;
    private String description;
    private String imageUrl;
    private String link;
    private String router;

    public TemplateMessageContent() {
    }

    public TemplateMessageContent(String templateContent) {
        if (TextUtils.isEmpty(templateContent)) {
            return;
        }
        JSONObject json = JSON.parseObject(templateContent);
        if (json == null) {
            return;
        }
        title = json.getString("title");
        description = json.getString("description");
        imageUrl = json.getString("imageUrl");
        link = json.getString("link");
        router = json.getString("router");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
