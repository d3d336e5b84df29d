/*
 * Static shortcuts that reach through the LauncherApplicationAgent singleton to its application
 * context, its micro-application service lookups and a bundle's resources, so callers need no
 * reference of their own.
 */
package com.alipay.mobile.nebulax.inside.utils;

import android.content.Context;
import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;

public class TinyUtils {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static final <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static final <T extends ExternalService> T getExtServiceByInterface(String interfaceName) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(interfaceName);
    }

    public static Resources getResources() {
        // Resources come from the named bundle rather than from the application context, so
        // lookups resolve against that bundle's packaged resources.
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-nebulaappproxy");
    }
}
