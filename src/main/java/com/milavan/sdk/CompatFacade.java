/*
 * Sets up the SDK's compatibility components: getBlock hands out an IBlackBoxes backed by
 * BlackBoxes2RD, and initCourier initialises the Mtop, Arup upload and face-auth components in
 * that order. Arup and face-auth setup catch any Exception and only log it. An exception from
 * initMtop is not caught, so it leaves initCourier before the later two steps run.
 */
package com.milavan.sdk;

import android.content.Context;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.compat.BlackBoxes2RD;
import com.milavan.sdk.compat.FaceAuthManager;
import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.sdk.compat.MtopManager;
import com.litesuits.android.log.Log;

 public class CompatFacade {

    private static final String TAG = "CompatFacade";

    /**
     * Builds a new BlackBoxes2RD on every call and caches nothing, so a caller that needs one
     * shared instance must keep it itself.
     */
    public static IBlackBoxes getBlock(Context context) {

        Log.d(TAG, "SecurityGuardManager 初始化成功.");
        return new BlackBoxes2RD(context);
    }

    /**
     * Fixed to true; nothing here switches it.
     */
    public static boolean is2RD() {
        return true;
    }

    public static void initCourier(Context context, SDKEnv sdkEnv, boolean isDebug) {
        initMtop(context, sdkEnv, isDebug);
        initArup(context, sdkEnv, isDebug);
        initFaceAuth(context, sdkEnv);
    }

    public static void initMtop(Context context, SDKEnv sdkEnv, boolean isDebug) {
        Log.d(TAG, "初始化2rd实人认证.");
        MtopManager.initMtop(context, sdkEnv, isDebug, 0, 2);
        Log.e(TAG, "初始化 ---------------> MTOP  组件 ");
    }

    public static void initArup(Context context, SDKEnv sdkEnv, boolean isDebug) {
        try {
            Log.e(TAG, "初始化 ---------------> ARUP 组件 ");
            MtopManager.initArupload(context, sdkEnv, isDebug);
            Log.e(TAG, "初始化 ---------------> ARUP 组件 ");
        } catch (Exception ep) {
            Log.d(TAG, "Arup not init");
        }
    }

    public static void initFaceAuth(Context context, SDKEnv sdkEnv) {
        try {
            CNLog.e(TAG, "2rd人脸认证，");
            FaceAuthManager.initFaceAuthSDK(context, sdkEnv);
        } catch (Exception e) {
            //TODO 实人认证未初始化 异常.
            CNLog.e(TAG, "FaceAuthManager not init");
        }
    }
}
