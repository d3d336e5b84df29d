/*
 * Connects Weex JS to a BLE balance device managed by the CNDeviceManager singleton. Each listener
 * it creates is added to list so that doFree can unregister it. Mount, state-change and data
 * callbacks push device info or readings through keep-alive JS callbacks, so one JS callback can
 * receive many updates. getCurrentBanlace answers once. onActivityDestroy calls doFree.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velmetia.com.blelib.CNDeviceManager;
import velmetia.com.blelib.base.ICallback;
import velmetia.com.blelib.base.IDevice;
import velmetia.com.blelib.service.CNBLeDevice;

public class CNBanlance extends WXModule {
    /**
     * Holds every listener created here until doFree unregisters them.
     */
    private List<ICallback> list = new ArrayList<>();

    @JSMethod
    public void mountBanlace(String mode, String address, final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Without a context nothing is mounted and the callback is never invoked.
        if (context == null) {
            return;
        }

        // State changes push the device's address, name and state to the same keep-alive callback.
        ICallback iCallback = new ICallback() {
            @Override
            public void notifyStateChanged(IDevice device, String action) {
                toResult(device, callback, true);
            }

            @Override
            public void notifyData(IDevice device, String action, String data) {

            }

            @Override
            public void notifyError(IDevice device, String action, String data) {

            }
        };
        // Added to list before mounting so doFree covers it even when mounting returns null.
        list.add(iCallback);
        CNBLeDevice result = CNDeviceManager.getInstance().mountBleBalance(context, mode, address, iCallback);
        // A null mount result sends nothing now; the JS side hears only from later state changes.
        if (result == null) {
            return;
        }
        toResult(result, callback, true);

    }

    @JSMethod
    public void getCurrentBanlace(JSCallback callback) {
        CNBLeDevice device = CNDeviceManager.getInstance().getBalanceDevice();
        // With no device the callback gets a single success false response with no data.
        if (device == null) {
            CNWXResponse<Object> response = new CNWXResponse<>();
            response.success = false;
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(response));
            }
        } else {
            // keepAlive is false, so this callback is answered once.
            toResult(device, callback, false);
        }
    }

    /**
     * Turns one device data notification into a keep-alive JS response under key L, W, H or G,
     * picked by the action. Because action equals at most one constant, at most one response is
     * sent per call; for example, action NOTIFICATION_DATA_W with data "52.3" sends {"W":"52.3"}
     * with success true.
     */
    private void handleData(String action, String data, JSCallback callback) {
        CNWXResponse<JSONObject> response = new CNWXResponse<>();
        JSONObject object = new JSONObject();
        response.success = true;


        // EXTRA_DATA and NOTIFICATION_DATA_ERR with non-empty data return at once and send
        // nothing.
        String recode = "com.example.bluetooth.le.EXTRA_DATA".equals(action) ? data : null;
        if (!TextUtils.isEmpty(recode)) {
            return;
        }

        recode = "com.example.bluetooth.le.NOTIFICATION_DATA_ERR".equals(action) ? data : null;
        if (!TextUtils.isEmpty(recode)) {
            return;
        }

        recode = "com.example.bluetooth.le.NOTIFICATION_DATA_L".equals(action) ? data : null;
        // Empty or null data for any action sends nothing.
        if (!TextUtils.isEmpty(recode)) {
            object.put("L", recode);
            response.data = object;
            if (callback != null) {
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        }


        recode = "com.example.bluetooth.le.NOTIFICATION_DATA_W".equals(action) ? data : null;
        if (!TextUtils.isEmpty(recode) && !TextUtils.isEmpty(recode)) {
            object.put("W", recode);
            response.data = object;
            if (callback != null) {
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        }


        recode = "com.example.bluetooth.le.NOTIFICATION_DATA_H".equals(action) ? data : null;
        if (!TextUtils.isEmpty(recode) && !TextUtils.isEmpty(recode)) {
            object.put("H", recode);
            response.data = object;
            if (callback != null) {
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        }


        recode = "com.example.bluetooth.le.NOTIFICATION_DATA_G".equals(action) ? data : null;
        if (!TextUtils.isEmpty(recode) && !TextUtils.isEmpty(recode)) {
            object.put("G", recode);
            response.data = object;
            if (callback != null) {
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        }
    }

    @JSMethod
    public void registerReceiveData(final JSCallback callback) {
        // Data notifications go to handleData and state changes go to toResult; both keep the JS
        // callback alive.
        ICallback iCallback = new ICallback() {
            @Override
            public void notifyData(IDevice device, String action, String data) {
                handleData(action, data, callback);
            }

            @Override
            public void notifyStateChanged(IDevice device, String action) {
                toResult(device, callback, true);
            }

            @Override
            public void notifyError(IDevice device, String action, String data) {

            }
        };
        list.add(iCallback);
        // Registered with the manager directly, and also kept in list so doFree can remove it.
        CNDeviceManager.getInstance().registerListener(iCallback);
    }

    @JSMethod
    public void setModel(int mode) {
        // The command is sent only while a balance device exists; otherwise the call does nothing.
        if (CNDeviceManager.getInstance().getBalanceDevice() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mode", mode);
        CNDeviceManager.getInstance().sendCommand("setModel", map);
    }

    private void toResult(IDevice result, JSCallback callback, boolean keepAlive) {
        CNWXResponse<JSONObject> response = new CNWXResponse<>();
        JSONObject object = new JSONObject();
        response.success = true;
        object.put("address", result.getAddress());
        object.put("name", result.getName());
        // The state is sent as a string.
        object.put("state", result.getState() + "");
        response.data = object;
        if (callback != null) {
            // true keeps the JS callback for later pushes; false answers once.
            if (keepAlive) {
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            } else {
                callback.invoke(WeexManager.getResponseMap(response));

            }
        }
    }

    @JSMethod
    public void doFree() {
        if (list == null) {
            return;
        }
        for (ICallback callback : list) {
            CNDeviceManager.getInstance().unRegisterListener(callback);
        }
        // A new empty list replaces the old one, so a second call unregisters nothing.
        list = new ArrayList<>();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        doFree();
    }
}
