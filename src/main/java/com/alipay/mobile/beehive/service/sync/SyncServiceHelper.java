/*
 * Wraps the single SyncMpaasApi instance behind one shared helper. It fixes BIZ_TYPE for
 * registering the biz and binding or unbinding the callback, and passes receipt and handled
 * reports through with the caller's biz. The nested holder class creates the instance on the first
 * getInstance call, through class initialization.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;

public class SyncServiceHelper {

    private SyncMpaasApi mSyncMpaasApi;
    // 这里填入申请的biz
    private static final String BIZ_TYPE = "SEARCH-VTT";

    private SyncServiceHelper() {
        mSyncMpaasApi = SyncMpaasApi.getInstance();
    }

    public static SyncServiceHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void register() {
        mSyncMpaasApi.registerBiz(BIZ_TYPE);
    }

    public boolean registerSyncCallback(ISyncCallback callback) {
        // Returns true whatever the API call does, so callers can't tell whether binding worked.
        mSyncMpaasApi.registerBizCallback(BIZ_TYPE, callback);
        return true;
    }

    public boolean unRegisterSyncCallback() {
        mSyncMpaasApi.unregisterBizCallback(BIZ_TYPE);
        return true;
    }

    /**
     * Uses the biz passed in, which comes from the message, not BIZ_TYPE.
     */
    public void reportMsgReceived(String userId, String biz, String msgId) {
        mSyncMpaasApi.reportMsgReceived(userId, biz, msgId);
    }

    public void reportCmdReceived(String userId, String biz, String cmdId) {
        mSyncMpaasApi.reportCmdReceived(userId, biz, cmdId);
    }

    public void reportCmdHandled(String userId, String biz, String cmdId) {
        mSyncMpaasApi.reportCommandHandled(userId, biz, cmdId);
    }

    private static class SingletonHolder {
        private static SyncServiceHelper instance = new SyncServiceHelper();
    }

}
