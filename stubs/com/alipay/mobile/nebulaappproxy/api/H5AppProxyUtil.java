package com.alipay.mobile.nebulaappproxy.api;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the app proxy bundle's helper: its resources are the app's own here. */
public class H5AppProxyUtil {
    /** Whether the app proxy logs its debug details. */
    public static final boolean DEBUG = false;

    /** Hands the uri to the host's scheme service, when one is registered. */
    public static int goToSchemeService(com.alibaba.ariver.kernel.api.node.Node node, android.net.Uri uri) {
        return goToSchemeService(node, uri, null);
    }

    /** The scheme service's answer (0 when it handled the uri), or -1 with no service or uri. */
    public static int goToSchemeService(com.alibaba.ariver.kernel.api.node.Node node, android.net.Uri uri, android.os.Bundle params) {
        com.alipay.mobile.framework.service.common.SchemeService service = H5Utils.findServiceByInterface(
                com.alipay.mobile.framework.service.common.SchemeService.class.getName());
        if (service != null && uri != null) {
            return service.process(uri);
        }
        return -1;
    }

    public static Resources getResources() {
        return H5Utils.getContext().getResources();
    }

    /** Downloads the image at url on the caller's thread; the listener gets its bytes, or null. */
    public static void getImageData(String url, String appId, com.alipay.mobile.h5container.api.H5ImageByteListener listener) {
        byte[] bytes = null;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try {
                if (connection.getResponseCode() == 200) {
                    java.io.InputStream in = connection.getInputStream();
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    bytes = out.toByteArray();
                }
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException | RuntimeException e) {
            bytes = null;
        }
        listener.onImageByte(bytes);
    }

    public static void goToSchemeService(android.net.Uri uri) {
        goToSchemeService(null, uri, null);
    }
}
