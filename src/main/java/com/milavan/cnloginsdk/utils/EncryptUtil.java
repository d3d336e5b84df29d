/*
 * Encrypts and decrypts strings through the SecurityGuardManager dynamic data encryption component
 * for a given Context. Both methods fetch the manager and then its component on each call. If
 * either is missing they log an error and return null; otherwise they return the component's
 * result as given.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import mtopsdk.common.util.TBSdkLog;

public class EncryptUtil {

    private static final String TAG = "CnLoginSDK.CNLoginManager";

    /**
     * Callers must treat null as failure, because null is also returned when the manager or the
     * component is unavailable.
     */
    public static String encrypt(Context context, String src) {
        SecurityGuardManager guardManager = SecurityGuardManager.getInstance(context);
        if (guardManager == null) {
            TBSdkLog.e(TAG, "encrypt|sgMgr null|Error!");
            return null;
        }

        IDynamicDataEncryptComponent dataEncryptComponent = guardManager.getDynamicDataEncryptComp();
        if (dataEncryptComponent == null) {
            TBSdkLog.e(TAG, "encrypt|dataEncryptComp null|Error!");
            return null;
        }

        return dataEncryptComponent.dynamicEncryptDDp(src);
    }

    public static String decrypt(Context context, String desc) {
        SecurityGuardManager guardManager = SecurityGuardManager.getInstance(context);
        if (guardManager == null) {
            TBSdkLog.e(TAG, "decrypt|sgMgr null|Error!");
            return null;
        }

        IDynamicDataEncryptComponent dataEncryptComponent = guardManager.getDynamicDataEncryptComp();
        if (dataEncryptComponent == null) {
            TBSdkLog.e(TAG, "decrypt|dataEncryptComp null|Error!");
            return null;
        }

        return dataEncryptComponent.dynamicDecryptDDp(desc);
    }
}
