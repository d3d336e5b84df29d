package com.milavan.sdk.common.weex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

/**
 * Receives the broadcasts a handheld scanner sends for each hardware scan (the given action,
 * with the code in the given extra) and passes every code to the page's callback.
 */
public class InfraredScanReceiver extends BroadcastReceiver {
    private final String mAction;
    private final String mExtraKey;
    private final JSCallback mCallback;

    public InfraredScanReceiver(String action, String extraKey, JSCallback callback) {
        mAction = action;
        mExtraKey = extraKey;
        mCallback = callback;
    }

    public static IntentFilter getIntentFilter(String action) {
        return new IntentFilter(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !mAction.equals(intent.getAction()) || mCallback == null) {
            return;
        }
        String code = intent.getStringExtra(mExtraKey);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        CNWXResponse response = new CNWXResponse();
        JSONObject data = new JSONObject();
        data.put("result", code.trim());
        response.success = true;
        response.data = data;
        mCallback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }
}
