package com.alipay.mobile.rome.mpaasapi;

import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sync push SDK. The push server is a host not in this build: this keeps the
 * registered business types and their callbacks, and logs the receipts the code reports back.
 */
public class SyncMpaasApi {
    private static final String TAG = "SyncMpaasApi";
    private static final SyncMpaasApi INSTANCE = new SyncMpaasApi();
    private final Set<String> bizs = ConcurrentHashMap.newKeySet();
    private final Map<String, ISyncCallback> callbacks = new ConcurrentHashMap<>();

    public static SyncMpaasApi getInstance() {
        return INSTANCE;
    }

    public void registerBiz(String biz) {
        bizs.add(biz);
    }

    public void registerBizCallback(String biz, ISyncCallback callback) {
        callbacks.put(biz, callback);
    }

    public void unregisterBizCallback(String biz) {
        callbacks.remove(biz);
    }

    public void reportMsgReceived(String userId, String biz, String msgId) {
        Log.d(TAG, "msg received " + biz + " " + msgId + " user=" + userId);
    }

    public void reportCmdReceived(String userId, String biz, String cmdId) {
        Log.d(TAG, "cmd received " + biz + " " + cmdId + " user=" + userId);
    }

    public void reportCommandHandled(String userId, String biz, String cmdId) {
        Log.d(TAG, "cmd handled " + biz + " " + cmdId + " user=" + userId);
    }
}
