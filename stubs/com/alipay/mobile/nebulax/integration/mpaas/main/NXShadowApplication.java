package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

/** Stand-in for the container integration's shadow micro application that stands for an app shown by an app activity (in a lite process, the app itself runs in the main process). */
public class NXShadowApplication extends MicroApplication {
    /** Creates the shadow app in the framework with the app's start params. */
    public void create(Bundle params) {
        create(LauncherApplicationAgent.getInstance().getMicroApplicationContext(), params);
    }
}
