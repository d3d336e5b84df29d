package com.alipay.mobile.nebula.appcenter.download;

/** Stand-in for the H5 container's download request: a URL and an optional file name. */
public class H5DownloadRequest {
    private String downloadUrl;
    private String fileName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
