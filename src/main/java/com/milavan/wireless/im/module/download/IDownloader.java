/*
 * Contract for a single-file downloader: start a download, read its state string, and register
 * listeners for state changes. Interface fields are implicitly public static final, so all four
 * state constants are public.
 */
package com.milavan.wireless.im.module.download;

public interface IDownloader {

    public static final String STATE_NONE = "NONE";

    static final String STATE_RUNNING = "RUNNING";

    static final String STATE_SUCCEED = "SUCCEED";

    static final String STATE_FAILED = "FAILED";


    public String state();

    public void addListener(StatusChangeListener listener);

    public void removeListener(StatusChangeListener listener);

    public void startDownloadFile(String dir, String path,String url);

    public String url();
}
