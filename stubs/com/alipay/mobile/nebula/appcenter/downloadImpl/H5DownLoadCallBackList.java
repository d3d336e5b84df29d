package com.alipay.mobile.nebula.appcenter.downloadImpl;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the H5 container's callbacks waiting on each download URL. */
public class H5DownLoadCallBackList {
    private static final Map<String, List<H5DownloadCallback>> CALLBACKS = new ConcurrentHashMap<>();

    public static void unRegisterCallbacks(String url) {
        if (url != null) {
            CALLBACKS.remove(url);
        }
    }
}
