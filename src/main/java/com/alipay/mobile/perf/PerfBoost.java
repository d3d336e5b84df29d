/*
 * Forwards app startup and activity launches to the HwExperienceKitWrapper singleton. init reads
 * the HW_PERF_ENABLE default preference, and only for the value yes does it initialise the wrapper
 * and report scene 1. onExecStartActivity later reports scene 7 for the named scan capture
 * activity of the named package and scene 2 for any other launch. Errors on both paths are logged
 * and swallowed.
 */
package com.alipay.mobile.perf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.perf.huawei.HwExperienceKitWrapper;

public class PerfBoost {

    private static String TAG = "PerfBoost";

    public static void init(Context context) {
        try{
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            String perf = shared.getString("HW_PERF_ENABLE", "");
            if (TextUtils.equals(perf, "yes")) {
                HwExperienceKitWrapper.getInstance().init(context);
                if (HwExperienceKitWrapper.getInstance().isAvailable()) {
                    HwExperienceKitWrapper.getInstance().registerAppWithScene(1);
                }
            }
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "init error", e);
        }
    }

    public static void onExecStartActivity(Context context, Intent intent) {
        try {
            // isAvailable stays false until init has obtained a factory, so with the preference
            // off every launch returns here.
            if (!HwExperienceKitWrapper.getInstance().isAvailable()) {
                return;
            }
            // A null intent or component keeps this default scene.
            int curScene = 2;
            if (intent != null) {
                ComponentName com = intent.getComponent();
                if (com != null
                        && "com.alipay.mobile.scan.as.main.MainCaptureActivity"
                                .equals(com.getClassName())
                        && "com.eg.android.AlipayGphone".equals(com.getPackageName())) {
                    // 扫一扫优化
                    curScene = 7;
                }
            }
            HwExperienceKitWrapper.getInstance().registerAppWithScene(curScene);
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(TAG, "onExecStartActivity error", e);
        }
    }
}
