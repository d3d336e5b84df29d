/*
 * Starts a scanner screen from a URI and relays its result to JS as a global event. After starting
 * the activity it registers a local broadcast receiver that waits for one result broadcast. The
 * receiver then fires the SCAN_RESULT_DATA global event with the payload under "json".
 */
package com.milavan.weex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CNCZbarScan extends WXModule {

    private static final String TAG = "CNCZbarScan";

    /**
     * uiThread = true makes Weex run this on the main thread, which starting an activity and
     * registering the receiver use.
     */
    @JSMethod(uiThread = true)
    public void startScan(String uri, JSCallback callback) {
        // An empty URI starts no scan and registers no receiver.
        if (TextUtils.isEmpty(uri)) return;
        Uri scanUri = Uri.parse(uri);
        // The intent carries only data, so the system chooses the activity by matching the URI.
        Intent intent = new Intent();
        intent.setData(scanUri);
        Log.i(TAG, "scan uri : " + scanUri);
        mWXSDKInstance.getContext().startActivity(intent);
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // Each call registers its own receiver, which stays until a matching broadcast arrives.
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver one-shot, so a later broadcast cannot
                // fire the event twice.
                manager.unregisterReceiver(this);
                Serializable s = intent.getSerializableExtra("SCAN_RESULT_DATA");
                Log.i(TAG, "scan broadcast data : " + s);
                // A broadcast without the extra still removes the receiver but sends no event to
                // JS.
                if (s != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("json", s);
                    mWXSDKInstance.fireGlobalEventCallback("SCAN_RESULT_DATA", params);
                }
            }
        }, new IntentFilter("com.milavan.wireless.action.zbarscan"));
    }

}
