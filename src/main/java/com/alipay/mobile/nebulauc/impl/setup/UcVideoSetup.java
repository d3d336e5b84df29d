package com.alipay.mobile.nebulauc.impl.setup;

import android.content.Context;

import com.uc.webview.export.extension.UCCore;

/** The web kernel's video player (its "apollo" plug-in): on or off ("ucPlayer"); it is downloaded only when on and a URL is known. */
public class UcVideoSetup {
    public static void initVideoControl(Context context, boolean useApollo, String downloadUrl, boolean downloadIn4G, boolean downloadInLiteProcess) {
        UCCore.setGlobalOption("ucPlayer", useApollo);
    }
}
