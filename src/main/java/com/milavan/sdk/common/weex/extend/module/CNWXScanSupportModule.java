/*
 * Supports barcode scanning both on dedicated infrared devices and on phones. checkDeviceMode
 * compares the device model with a comma-separated list held in an Orange config group and tells
 * script code which scan mode to use. registerScanReceiver and unregisterScanReceiver manage one
 * InfraredScanReceiver per module instance, built with the JS callback. gotoSettings opens the
 * system settings screen.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.milavan.sdk.common.weex.receiver.InfraredScanReceiver;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 扫码模块
 */
public class CNWXScanSupportModule extends WXModule {

    private InfraredScanReceiver mScanReceiver;
    public static final String TAG = "CNWXScanSupportModule";
    // Orange分组
    private static final String ORANGE_GROUP = "bgx_weex_config";

    /**
     * Runs off the UI thread and returns its answer synchronously instead of through a callback.
     */
    @JSMethod(uiThread = false)
    public String checkDeviceMode() {
        String deviceModeString = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, "device_model_for_infrared", "");
        if (TextUtils.isEmpty(deviceModeString)) {
            return "mode_mobile";
        }
        String currentModel = android.os.Build.MODEL;
        // Entries are compared exactly with Build.MODEL and are not trimmed, so a config of "A, B"
        // matches model "A" but not "B", because the second entry is " B".
        String[] inArray = deviceModeString.split(",");
        for (String model : inArray) {
            if (model.equals(currentModel)) {
                return "mode_infrared";
            }
        }
        return "mode_mobile";
    }

    @JSMethod
    public void registerScanReceiver(String action, String category, JSCallback jsCallback) {
        // A missing context, action or category returns silently without touching the callback.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.isEmpty(category)) {
            return;
        }

        try {
            // Only the most recent receiver is kept in mScanReceiver, and that is the one
            // unregisterScanReceiver removes.
            mScanReceiver = new InfraredScanReceiver(action, category, jsCallback);
            mWXSDKInstance.getContext().registerReceiver(mScanReceiver, InfraredScanReceiver.getIntentFilter(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void unregisterScanReceiver() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        try {
            if (mScanReceiver != null) {
                mWXSDKInstance.getContext().unregisterReceiver(mScanReceiver);
                mScanReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod
    public void gotoSettings() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
