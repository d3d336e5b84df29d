package com.alipay.mobile.nebulauc.impl.setup;

import com.alipay.mobile.nebula.util.H5Log;

/** Service workers in the web kernel's pages: the kernel runs them itself; the app adds no callback or controller. */
public class UcServiceWorkerSetup {
    public static void initServiceWorkerCallback() {
        H5Log.d("H5UcService:UcServiceWorkerSetup", "no service worker callback");
    }

    public static void initServiceWorkerController() {
        H5Log.d("H5UcService:UcServiceWorkerSetup", "no service worker controller");
    }
}
