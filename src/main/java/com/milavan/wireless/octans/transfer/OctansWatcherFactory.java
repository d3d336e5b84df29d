package com.milavan.wireless.octans.transfer;

import com.milavan.wireless.octans.OctansParams;
import com.milavan.wireless.transfer.octans.CDSSOctansWatcher;

/**
 * Picks the trail transport by transfer type: OctansParams.TYPE_CDSS (the data-sync library) is the only
 * one; it is used when that library is present, otherwise, and for other types, there is none.
 */
public class OctansWatcherFactory {
    public static final String TRANSFER_TYPE_CDSS = OctansParams.TYPE_CDSS;

    public static IOctansWatcher createWatcher(String transferType) {
        if (TRANSFER_TYPE_CDSS.equals(transferType)) {
            IOctansWatcher watcher = new CDSSOctansWatcher();
            if (watcher.isValid()) {
                return watcher;
            }
        }
        return null;
    }
}
