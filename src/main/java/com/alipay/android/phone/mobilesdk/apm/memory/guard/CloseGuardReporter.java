/*
 * Handles every call made on the proxy CloseGuard reporter: report calls are passed to the
 * listener first, then each call is forwarded to the original reporter when one exists.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.guard;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Proxy handler for dalvik.system.CloseGuard$Reporter
 *
 */
class CloseGuardReporter implements InvocationHandler {

    private final Object target;
    private final ClosableLeakListener listener;

    CloseGuardReporter(Object target, ClosableLeakListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            LoggerFactory.getTraceLogger().debug("CloseGuardReporter", "invoke method: " + method.getName());

            if (method.getName().equals("report")) {
                String methodName = null;
                Throwable allocationSite = null;
                // One argument is taken as the message alone and two as message plus allocation
                // site; other counts are logged and not passed to the listener.
                switch (args.length) {
                    case 1:
                        methodName = (String) args[0];
                        break;
                    case 2:
                        methodName = (String) args[0];
                        allocationSite = (Throwable) args[1];
                        break;
                    default:
                        LoggerFactory.getTraceLogger().error("CloseGuardReporter", "unknown number of args: " + Arrays.toString(args));
                        break;
                }

                if ((methodName != null || allocationSite != null) && listener != null) {
                    listener.onClosableLeaked(methodName, allocationSite);
                }
            }

            // 调用原始方法
            if (target != null) {
                // Forwarding keeps the platform's own reporting working after the hook. Any
                // exception, including one thrown by the target, is caught and logged, and the
                // call yields null.
                return method.invoke(target, args);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("CloseGuardReporter", "invoke", t);
        }
        return null;
    }

}
