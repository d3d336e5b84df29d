/*
 * Chooses the upload watcher for a transfer type. A registered custom factory is asked first, and
 * the built-in mapping applies only when that factory is absent or returns null.
 */
package com.milavan.wireless.locus.transfer;

import com.milavan.wireless.transfer.locus.accs.AccsWatcher;
import com.milavan.wireless.transfer.locus.dorado.CDSSReflectionWatcher;
import com.milavan.wireless.transfer.locus.mtop.MtopWatcher;

/**
 * @purpose watcher创建工厂
 */

public class TransferWatcherFactory {

    private static ICustomTransferWatcherFactory customTransferWatcherFactory;

    public static void setCustomTransferWatcherFactory(ICustomTransferWatcherFactory factory) {
        TransferWatcherFactory.customTransferWatcherFactory = factory;
    }

    public static ICustomTransferWatcherFactory getCustomTransferWatcherFactory() {
        return customTransferWatcherFactory;
    }

    public static ITransferWatcher createWatcher(String transferType) {
        ITransferWatcher watcher = null;
        if (getCustomTransferWatcherFactory() != null) {
            watcher = getCustomTransferWatcherFactory().createWatcher(transferType);
        }

        // A watcher from the custom factory is returned as is, without an isValid check.
        if (watcher != null) {
            return watcher;
        }

        // -!- 默认watcher -!-

        if ("private_cdss".equalsIgnoreCase(transferType)) {
            // private_cdss is the only branch whose watcher is returned without an isValid check.
            watcher = new CDSSReflectionWatcher();
        } else if ("private_auto".equalsIgnoreCase(transferType)) {
            // Type names match case-insensitively. From here on, each branch returns null when its
            // new watcher reports itself invalid, with no fallback to another transport.
            watcher = new CDSSReflectionWatcher();
            if (!watcher.isValid()) {
                watcher = null;
            }
        } else if ("private_accs".equalsIgnoreCase(transferType)) {
            watcher = new AccsWatcher();
            if (!watcher.isValid()) {
                watcher = null;
            }
        }else if("private_mtop".equalsIgnoreCase(transferType)) {
            watcher = new MtopWatcher();
            if (!watcher.isValid()) {
                watcher = null;
            }
        } else {
            // Any other type, including null, is handled the same way as private_mtop.
            watcher = new MtopWatcher();
            if (!watcher.isValid()) {
                watcher = null;
            }
        }

        return watcher;
    }

    /**
     * Hook that can supply watchers for any type; returning null lets the built-in mapping decide.
     */
    public interface ICustomTransferWatcherFactory {
        public ITransferWatcher createWatcher(String transferType);
    }
}
