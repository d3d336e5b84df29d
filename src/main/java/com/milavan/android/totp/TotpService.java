/*
 * Manages the two secrets behind each code and the digit padding that codes share. The root key is
 * read from the Security Guard static data store under the configured index, and the per-user key
 * lives in its dynamic store under a key built from userId and appCode. updateUserSecretKey
 * computes 8-digit TOTPs from the root key and any current user key, sends them with the session
 * to the server, and stores the secret the server returns. It reads Totp's config, so Totp.init
 * must come first.
 */
package com.milavan.android.totp;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.totp.network.HttpHelper;
import com.milavan.android.totp.network.HttpResponse;
import com.milavan.android.totp.network.model.UserSecret;
import com.milavan.android.totp.network.reqeust.SyncSecretRequest;
import com.milavan.otp.totp.TimeBasedOTPGenerator;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * @fileName: TotpService.java
 * @Description: totp服务接口类
 */

public class TotpService {

    /**
     * Prefix of the user key's storage key; e.g. userId "42" and appCode "AB" give
     * "totp_user_$_42_AB".
     */
    private static String keyPre = "totp_user_$_";

    /**
     * Fixed parameters for the codes sent to the server: 8 digits and 3-second steps, independent
     * of the caller's Param.
     */
    private static final Totp.Param rootKeyParam;

    static {
        //root secretKey 的 totp 参数
        rootKeyParam = new Totp.Param();
        rootKeyParam.passwordLen = 8;
        rootKeyParam.timeStep = 3L;
        rootKeyParam.timeStepUnit = TimeUnit.SECONDS;
    }

    static boolean updateUserSecretKey(Context context, Totp.Param param) throws NoSuchAlgorithmException, InvalidKeyException {
        String rootSecretKey = recoverRootKey(Totp.getInstance().getConfig().rootSecretKeyIndex, context, null);
        // A missing root key ends the update before any network call, which the caller reports as
        // USER_KEY_UPDATE.
        if (rootSecretKey == null) {
            return false;
        }
        TimeBasedOTPGenerator gen = new TimeBasedOTPGenerator(rootKeyParam.timeStep, rootKeyParam.timeStepUnit, rootKeyParam.passwordLen, "HmacSHA256");
        String rootTotpCode = paddingCode(gen.generateOneTimePassword(rootSecretKey.getBytes(Charset.forName("utf-8")), new Date(TimeSyncService.getTime(context))), rootKeyParam.passwordLen);
        String userSecretKey = recoverUserSecretKey(context, param);
        String userTotpCode = null;
        // For a user with no stored key yet, authSecretTotpCode stays null and only the root code
        // is sent.
        if (!TextUtils.isEmpty(userSecretKey)) {
            userTotpCode = paddingCode(gen.generateOneTimePassword(userSecretKey.getBytes(Charset.forName("utf-8")), new Date(TimeSyncService.getTime(context))), rootKeyParam.passwordLen);
        }
        SyncSecretRequest request = new SyncSecretRequest();
        request.bizCode = param.appCode;
        request.infoIndex = param.userId;
        // The configured version string, e.g. "10", travels in the request field named
        // rootSecretKey.
        request.rootSecretKey = Totp.getInstance().getConfig().rootKeyVersion;
        request.authSecretTotpCode = userTotpCode;
        request.rootSecretTotpCode = rootTotpCode;
        request.sessionCode = param.sessionCode;

        HttpResponse<UserSecret> response = HttpHelper.syncRequest(request, UserSecret.class, param);
        // The returned secret is stored only when it is non-empty, yet the result depends on
        // isSuccess alone, so a successful response with an empty secret returns true without
        // storing anything.
        if (response.isSuccess && response.data != null) {
            if (!TextUtils.isEmpty(response.data.secret)) {
                storageUserSecretKey(context, param, response.data.secret);
            }
        }
        return response.isSuccess;
    }

    /**
     * Left-pads with zeros up to passwordLen; e.g. 4217 with length 8 gives "00004217", and a
     * value already longer than passwordLen comes back unpadded.
     */
    static String paddingCode(int c, int passwordLen) {
        String id = String.valueOf(c);
        if (id.length() == passwordLen) {
            return id;
        } else {
            int pad = passwordLen - id.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pad; i++) {
                sb.append(0);
            }
            sb.append(c);
            return sb.toString();
        }
    }

    /**
     * 恢复根密钥，如果没有获取到，返回默认值
     *
     * @param context
     * @param defaultSecretKey
     */
    static String recoverRootKey(String rootSecretKeyIndex, Context context, String defaultSecretKey) {
        // Returns the supplied default when the Security Guard manager or its static store is
        // unavailable, but logs only when the store has no entry for the index.
        String extraData;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IStaticDataStoreComponent staticDataStore = securityGuardManager.getStaticDataStoreComp();
            if (staticDataStore != null) {
                extraData = staticDataStore.getExtraData(rootSecretKeyIndex);
                if (extraData == null) {
                    Totp.getInstance().getConfig().logger.e("TotpService", "获取不到根密钥");
                    return defaultSecretKey;
                } else {
                    return extraData;
                }
            }
        }
        return defaultSecretKey;
    }

    /**
     * 存储用户密钥接口
     *
     * @param secretKey
     */
    private static void storageUserSecretKey(Context context, Totp.Param param, String secretKey) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IDynamicDataStoreComponent dynamicDataStore = securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStore != null) {
                // The third argument is passed as 0 here and in the matching read below; a failed
                // write is only logged, so the caller still sees the update as successful.
                if (!dynamicDataStore.putStringDDpEx(keyPre + param.userId + "_" + param.appCode, secretKey, 0)) {
                    Totp.getInstance().getConfig().logger.e("TotpService", "存储用户密钥失败");
                }
            }
        }
    }

    /**
     * 恢复用户密钥接口
     */
    static String recoverUserSecretKey(Context context, Totp.Param param) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IDynamicDataStoreComponent dynamicDataStore = securityGuardManager.getDynamicDataStoreComp();
            if (dynamicDataStore != null) {
                // Uses the same key built as in storageUserSecretKey, so a secret can only be read
                // back with the userId and appCode it was stored under.
                return dynamicDataStore.getStringDDpEx(keyPre + param.userId + "_" + param.appCode, 0);
            }
        }
        return null;
    }

}
