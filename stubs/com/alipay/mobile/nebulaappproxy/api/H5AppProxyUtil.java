package com.alipay.mobile.nebulaappproxy.api;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the app proxy bundle's helper: its resources are the app's own here. */
public class H5AppProxyUtil {
    /** Hands the uri to the host's scheme service, when one is registered. */
    public static void goToSchemeService(com.alibaba.ariver.kernel.api.node.Node node, android.net.Uri uri) {
        goToSchemeService(node, uri, null);
    }

    public static void goToSchemeService(com.alibaba.ariver.kernel.api.node.Node node, android.net.Uri uri, android.os.Bundle params) {
        com.alipay.mobile.framework.service.common.SchemeService service = H5Utils.findServiceByInterface(
                com.alipay.mobile.framework.service.common.SchemeService.class.getName());
        if (service != null && uri != null) {
            service.process(uri);
        }
    }

    public static Resources getResources() {
        return H5Utils.getContext().getResources();
    }

    public static void goToSchemeService(android.net.Uri uri) {
        goToSchemeService(null, uri, null);
    }
}
