/*
 * Holds an upload watcher and a client result callback, and routes upload notifications to that
 * watcher.
 */
package com.milavan.wireless.locus.transfer;

public interface ITransferObserver {
    void setWatcher(ITransferWatcher watcher);

    ITransferWatcher getWatcher();

    void setCallback(ITransferCallback callback);

    ITransferCallback getCallback();

    void notifyUploadWatchers(String bizType, String bizId, String msg);
}
