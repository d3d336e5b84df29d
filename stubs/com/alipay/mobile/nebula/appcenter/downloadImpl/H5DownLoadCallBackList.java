package com.alipay.mobile.nebula.appcenter.downloadImpl;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the H5 container's callbacks waiting on each download URL. */
public class H5DownLoadCallBackList {
    private static final Map<String, List<H5DownloadCallback>> CALLBACKS = new ConcurrentHashMap<>();
    /** The callbacks waiting on each URL. */
    public static final Map<String, List<H5DownloadCallback>> callbackData = CALLBACKS;

    public static void registerCallback(String url, H5DownloadCallback callback) {
        if (url == null || callback == null) {
            return;
        }
        List<H5DownloadCallback> list = CALLBACKS.get(url);
        if (list == null) {
            list = new java.util.concurrent.CopyOnWriteArrayList<>();
            CALLBACKS.put(url, list);
        }
        list.add(callback);
    }

    public static void unRegisterCallbacks(String url) {
        if (url != null) {
            CALLBACKS.remove(url);
        }
    }
}
