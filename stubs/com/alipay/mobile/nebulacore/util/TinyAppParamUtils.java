package com.alipay.mobile.nebulacore.util;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's mini-app parameter helper: the app id from the event's page. */
public class TinyAppParamUtils {
    public static String getAppId(H5Event event) {
        if (event == null) {
            return null;
        }
        H5Page page = event.getH5page();
        Bundle params = page == null ? null : page.getParams();
        return params == null ? null : params.getString("appId");
    }

    /** The app id among a mini-app's start params. */
    public static String getAppId(Bundle startParams) {
        return startParams == null ? null : startParams.getString("appId");
    }
}
