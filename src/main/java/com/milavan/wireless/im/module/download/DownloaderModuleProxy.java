/*
 * Supplies a DownloadManager built from the stored context and logger as the delegate, which lets
 * code outside this package use that package-private class.
 */
package com.milavan.wireless.im.module.download;

import android.content.Context;

import com.milavan.wireless.im.support.L;

public  class DownloaderModuleProxy extends DownloaderCreator {

    private final Context context;
    private final L log;

    public DownloaderModuleProxy(Context context,L log){
        this.context = context;
        this.log = log;
    }

    @Override
    protected IDownloader create() {
        return new DownloadManager(context,log);
    }
}
