/*
 * Singleton interceptor for the onTransact side. It sets mode to 2 before the shared
 * IpcInterceptor logic runs, so records become server records and concurrent calls in this process
 * are counted.
 */
package com.alipay.mobile.monitor.ipc.intercept;

import com.alipay.dexaop.Chain;

/**
 * Interceptor for Stub.onTransact().
 */
public class ServerInterceptor extends IpcInterceptor {

    private static ServerInterceptor instance;

    public static ServerInterceptor getInstance() {
        if (instance == null) {
            synchronized (ServerInterceptor.class) {
                if (instance == null) {
                    instance = new ServerInterceptor();

                }
            }
        }

        return instance;
    }


    @Override
    public Object intercept(Chain chain) {
        mode = 2;
        return super.intercept(chain);
    }

}
