/*
 * Receives a real-person verification outcome: an audit on success, or a string code and message
 * on failure.
 */
package com.milavan.cnloginsdk.model;

import com.alibaba.security.rp.RPSDK;

public interface CnMemberRpAuthCallback {

    /**
     * success
     */
    void onSuccess(RPSDK.AUDIT audit);

    /**
     * failed result callback
     * @param errorCode
     * @param errorMsg
     */
    void onFailed(String errorCode, String errorMsg);
}
