package com.milavan.wireless.im.module.upload;

/**
 * Result of a finished upload: where the file can be fetched.
 */
public class UploadResult {

    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
