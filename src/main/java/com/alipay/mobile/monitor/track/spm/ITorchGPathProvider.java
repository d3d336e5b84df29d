package com.alipay.mobile.monitor.track.spm;

/**
 * Supplies the current guide path (torch GPath) to the chinfo provider; args are null for the
 * current path, or the timestamp and random id of a snapshot.
 */
public interface ITorchGPathProvider {
    String getTorchGPath(String[] selectionArgs);
}
