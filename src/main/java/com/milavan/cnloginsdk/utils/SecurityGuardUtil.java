package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/** Keeps the login session (CnLoginInfo as JSON) in the device security store. */
public class SecurityGuardUtil {
    private static final String KEY_LOGIN_INFO = "cnloginsdk_login_info";

    private static IDynamicDataStoreComponent store() {
        Context context = CNSessionManager.getInstance().getContext();
        SecurityGuardManager manager = context == null ? null : SecurityGuardManager.getInstance(context);
        return manager == null ? null : manager.getDynamicDataStoreComp();
    }

    public static CnLoginInfo getCnLoginInfo() {
        IDynamicDataStoreComponent store = store();
        String json = store == null ? null : store.getString(KEY_LOGIN_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, CnLoginInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setCnLoginInfo(CnLoginInfo info) {
        IDynamicDataStoreComponent store = store();
        if (store != null && info != null) {
            store.putString(KEY_LOGIN_INFO, JSON.toJSONString(info));
        }
    }

    public static void clearCnLoginInfo() {
        IDynamicDataStoreComponent store = store();
        if (store != null) {
            store.removeString(KEY_LOGIN_INFO);
        }
    }
}
