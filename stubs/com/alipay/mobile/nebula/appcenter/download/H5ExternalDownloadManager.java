package com.alipay.mobile.nebula.appcenter.download;

/** Stand-in for the H5 container's download manager that a provider may supply. */
public interface H5ExternalDownloadManager {
    void addDownload(H5DownloadRequest request, H5DownloadCallback callback);

    void cancel(String downloadUrl);

    boolean isDownloading(String downloadUrl);
}
