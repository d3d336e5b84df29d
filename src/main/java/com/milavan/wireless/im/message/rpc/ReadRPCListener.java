package com.milavan.wireless.im.message.rpc;

import java.util.List;

/**
 * Result of sending read receipts.
 */
public interface ReadRPCListener {

    /**
     * The ids the server marked read.
     */
    void onSuccess(List<Long> msgIds);

    void onError(String errCode, String errInfo);
}
