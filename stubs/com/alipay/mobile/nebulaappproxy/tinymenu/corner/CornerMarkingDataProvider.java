package com.alipay.mobile.nebulaappproxy.tinymenu.corner;

import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;

/** Stand-in for the app proxy's corner marks of menu items: a notice's mark shows until the user taps it, remembered per app. */
public class CornerMarkingDataProvider {
    public static boolean shouldShowCornerMask(String appId, String noticeId) {
        return noticeId != null && H5SharedPreferenceStorage.getInstance().getString(key(appId, noticeId)) == null;
    }

    public void click(String appId, String noticeId) {
        H5SharedPreferenceStorage.getInstance().putString(appId, key(appId, noticeId), "clicked");
    }

    private static String key(String appId, String noticeId) {
        return "cornerMarkClicked_" + appId + "_" + noticeId;
    }
}
