package com.milavan.cnloginsdk.utils;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/** Reads the app key of an environment index from the app's security image. */
public class AppKeyUtil {
    public static String getAppKeyByIndex(Context context, int index) {
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        IStaticDataStoreComponent store = manager == null ? null : manager.getStaticDataStoreComp();
        return store == null ? null : store.getAppKeyByIndex(index);
    }
}
