/*
 * Singleton interceptor for the calling side of binder transactions. It sets mode to 1 and then
 * hands the chain to the shared IpcInterceptor logic, which builds and reports client records.
 */
package com.alipay.mobile.monitor.ipc.intercept;

import com.alipay.dexaop.Chain;

/**
 * Interceptor for the client side of binder transactions.
 */
public class ClientInterceptor extends IpcInterceptor {

    private static ClientInterceptor instance;

    public static ClientInterceptor getInstance() {
        if (instance == null) {
            synchronized (ClientInterceptor.class) {
                if (instance == null) {
                    instance = new ClientInterceptor();

                }
            }
        }

        return instance;
    }


    @Override
    public Object intercept(Chain chain) {
        mode = 1;
        return super.intercept(chain);
    }

}
