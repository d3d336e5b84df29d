package com.milavan.easybt.callback;

import com.milavan.easybt.exception.BleException;

/**
 * Result of a write; current/total count the packets of a split write.
 */
public interface IBtWriteCallback {

    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
