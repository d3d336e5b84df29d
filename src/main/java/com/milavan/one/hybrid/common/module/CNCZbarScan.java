/*
 * Weex module that opens a scan page from a URI and hands its result back to JavaScript as a
 * global event. startScan starts an activity limited to this app's package, then registers a local
 * broadcast receiver for the scan action. On the first broadcast the receiver unregisters itself
 * and, if the result extra is present, fires a global "SCAN_RESULT_DATA" event whose map holds the
 * result under "json".
 */
package com.milavan.one.hybrid.common.module;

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

/**
 * @Desc For ZbarScan
 */

public class CNCZbarScan extends WXModule {

    private static final String TAG = "CNCZbarScan";

    @JSMethod(uiThread = true)
    public void startScan(String targetUri, final JSCallback cb) {
        // A null or empty URI returns without starting anything or registering a receiver, so no
        // event ever fires for that call.
        if (TextUtils.isEmpty(targetUri)) {
            return;
        }
        Uri uri = Uri.parse(targetUri);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setPackage(mWXSDKInstance.getContext().getPackageName());
        Log.i(TAG, "scan uri : " + uri);
        mWXSDKInstance.getContext().startActivity(intent);
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver one-shot, so later broadcasts reach only
                // receivers from later startScan calls.
                manager.unregisterReceiver(this);
                Serializable result = intent.getSerializableExtra("SCAN_RESULT_DATA");
                Log.i(TAG, "scan broadcast data : " + result);

                // A broadcast without the result extra is consumed silently and no global event
                // fires.
                if (result != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("json", result);
                    mWXSDKInstance.fireGlobalEventCallback("SCAN_RESULT_DATA", map);
                }
            }
        }, new IntentFilter("com.milavan.wireless.action.zbarscan"));
    }

}
