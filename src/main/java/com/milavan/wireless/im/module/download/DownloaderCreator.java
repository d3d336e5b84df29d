/*
 * Implements IDownloader by forwarding each call to the instance returned by CacheSupplier's
 * get(), with subclasses supplying that instance through create(). The methods are final, so a
 * subclass can change only the delegate, not the forwarding.
 */
package com.milavan.wireless.im.module.download;

import com.milavan.wireless.im.support.CacheSupplier;

public abstract class DownloaderCreator extends CacheSupplier<IDownloader> implements IDownloader {

    @Override
    final public String url() {
        return get().url();
    }

    @Override
    final public String state() {
        return get().state();
    }

    @Override
    final public void addListener(StatusChangeListener listener) {
        get().addListener(listener);
    }

    @Override
    final public void removeListener(StatusChangeListener listener) {
        get().removeListener(listener);
    }

    @Override
    final public void startDownloadFile(String dir, String path, String url) {
        get().startDownloadFile(dir,path,url);
    }
}
