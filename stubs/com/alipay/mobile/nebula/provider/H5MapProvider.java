package com.alipay.mobile.nebula.provider;

import android.content.Context;

/** Stand-in for the H5 container's map provider, told when a mini-app is created and destroyed; the host registers it. */
public interface H5MapProvider {
    void onH5ApplicationCreated(Context context, String appId);

    void onH5ApplicationDestroyed(Context context, String appId);
}
