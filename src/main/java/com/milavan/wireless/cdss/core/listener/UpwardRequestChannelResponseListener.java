package com.milavan.wireless.cdss.core.listener;

import com.milavan.wireless.cdss.utils.CDSSLogger;

/**
 * The listener for topics that registered none: it logs the send result.
 */
public class UpwardRequestChannelResponseListener implements ChannelResponseListener {
    @Override
    public void onSuccess(String topic, String requestId, String displayMsg) {
        CDSSLogger.i(CDSSLogger.UPWARD_TAG, "send success topic {} requestId {}", topic, requestId);
    }

    @Override
    public void onFail(String topic, String msgCode, String requestId, String failMsg) {
        CDSSLogger.w(CDSSLogger.UPWARD_TAG, "send fail topic {} code {} requestId {} {}", topic, msgCode, requestId, failMsg);
    }
}
