/*
 * Process-wide singleton that holds the current upload watcher and the client's result callback.
 * The watcher is created lazily from the transfer type in the stored init params. It is handed an
 * internal forwarding callback that looks up the client callback only when a result arrives, so
 * the client callback can be set or replaced independently of the watcher.
 */
package com.milavan.wireless.locus.transfer;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.util.ApplicationUtil;

public class TransferObserver implements ITransferObserver {
    private static TransferObserver instance = null;

    // -!- 单例 -!-
    private TransferObserver() {

    }

    public static TransferObserver getInstance() {
        if (instance == null) {
            synchronized (TransferObserver.class) {
                if (instance == null) {
                    instance = new TransferObserver();
                }
            }
        }

        return instance;
    }

    private ITransferWatcher watcher;
    private ITransferCallback callback;

    @Override
    public void setWatcher(ITransferWatcher watcher) {
        // Setting the same watcher again does nothing; a replaced watcher has its callback cleared
        // so it stops reporting here.
        if (this.watcher == watcher) { return; }
        else if(this.watcher != null) {
            this.watcher.setCallback(null);
        }

        this.watcher = watcher;
        if (watcher != null) {
            watcher.setCallback(clientCallback);
        }
    }

    @Override
    public ITransferWatcher getWatcher() {
        // When there are no init params, no watcher is made and null is returned; creation is
        // tried again on the next call.
        if (watcher == null) {
            createWatcher();
        }

        return watcher;
    }
    private void createWatcher() {
        synchronized (this) {
            // Checked again under the lock so that threads racing through getWatcher create only
            // one watcher.
            if (watcher != null) { return; }

            LocusParams initParams = LocusConfig.getInitParams(ApplicationUtil.getApplication());
            if (initParams == null) { return; }

            setWatcher(TransferWatcherFactory.createWatcher(initParams.getTransferType()));
        }
    }

    @Override
    public synchronized void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized ITransferCallback getCallback() {
        return this.callback;
    }

    @Override
    public synchronized void notifyUploadWatchers(String bizType, String bizId, String msg) {
        // This method and createWatcher lock the same monitor, which Java lets the same thread
        // enter again here.
        if (getWatcher() != null) {
            getWatcher().notifyUpload(bizType, bizId, msg);
        }
    }

    /**
     * A result that arrives while no client callback is set is dropped.
     */
    private ITransferCallback clientCallback = new ITransferCallback() {
        @Override
        public void onSuccess(String bizType, String bizId, String packId, String result) {
            if (getCallback() == null) {
                return;
            }
            getCallback().onSuccess(bizType, bizId, packId, result);
        }

        @Override
        public void onFail(String bizType, String bizId, String packId, String errorCode, String errorMsg) {
            if (getCallback() == null) {
                return;
            }
            getCallback().onFail(bizType, bizId, packId, errorCode, errorMsg);
        }
    };
}
