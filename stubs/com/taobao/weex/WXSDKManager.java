// Stand-in for the Weex SDK's manager of page instances, the UI-thread handler and event and
// callback delivery to page JS (no JS engine here: deliveries are logged).
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final WXRenderManager mRenderManager = new WXRenderManager();
    private Handler mUiHandler;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(String instanceId) {
        mInstances.remove(instanceId);
        mRenderManager.removeInstance(instanceId);
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public void callback(String instanceId, String callbackId, Object data) {
        callback(instanceId, callbackId, data, false);
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        Log.d("weex", "callback " + callbackId + " of instance " + instanceId + ": " + data);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        fireEvent(instanceId, ref, type, params, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        Log.d("weex", "event " + type + " on " + ref + " of instance " + instanceId + ": " + params);
    }
}
