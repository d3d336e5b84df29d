package com.milavan.android.link;

/**
 * The gateway's answer; the JSON text as it arrived is kept.
 */
public class LinkResponse {
    private String originalJson;

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
