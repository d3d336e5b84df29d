package com.milavan.component.bean.bgx;

/**
 * The customer feedback on an order as the server sends it: its text and level ("ERROR" marks
 * it urgent).
 */
public class BgxFeedback {
    private String content;
    private String level;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
