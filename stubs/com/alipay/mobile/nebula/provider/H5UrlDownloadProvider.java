package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's provider that handles a download a page starts; registered by the host app. */
public interface H5UrlDownloadProvider {
    void handleDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, H5Page page);
}
