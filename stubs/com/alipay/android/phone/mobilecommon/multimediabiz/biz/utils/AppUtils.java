package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for the media module's app helper: the running application. */
public class AppUtils {
    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static final com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService
            MATERIAL_SERVICE = new com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService();

    /** The host's effect-material store. */
    public static com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService getMaterialService() {
        return MATERIAL_SERVICE;
    }
}
