package com.tencent.matrix.report;

import org.json.JSONObject;

/**
 * Stand-in for Tencent Matrix's issue: what a plugin found, by tag, with its content.
 */
public class Issue {
    private String tag;
    private JSONObject content;

    public Issue() {
    }

    public Issue(String tag, JSONObject content) {
        this.tag = tag;
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public JSONObject getContent() {
        return content;
    }
}
