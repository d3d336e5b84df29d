package com.alipay.mobile.monitor.ipc.intercept;

import com.alipay.dexaop.DexAOPCenter;

/**
 * Joins the IPC interceptors to the woven binder calls: the client side around
 * BinderProxy.transact, the server side around Binder.onTransact. a() registers them, b() removes them.
 */
public class InterceptorInit {
    static final String CLIENT_POINT = "android.os.BinderProxy.transact(int,android.os.Parcel,android.os.Parcel,int)";
    static final String SERVER_POINT = "android.os.Binder.onTransact(int,android.os.Parcel,android.os.Parcel,int)";

    public static void a() {
        DexAOPCenter.registerInterceptor(CLIENT_POINT, ClientInterceptor.getInstance());
        DexAOPCenter.registerInterceptor(SERVER_POINT, ServerInterceptor.getInstance());
    }

    public static void b() {
        DexAOPCenter.unregisterInterceptor(CLIENT_POINT, ClientInterceptor.getInstance());
        DexAOPCenter.unregisterInterceptor(SERVER_POINT, ServerInterceptor.getInstance());
    }
}
