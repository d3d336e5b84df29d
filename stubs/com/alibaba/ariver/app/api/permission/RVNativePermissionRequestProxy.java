package com.alibaba.ariver.app.api.permission;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy that asks for Android permissions for an app. */
public interface RVNativePermissionRequestProxy extends Proxiable {

    /** A request code for the next permission request, each one new. */
    default int getRequestCode() {
        return RequestCodes.NEXT.incrementAndGet();
    }

    /** The request codes handed out so far. */
    final class RequestCodes {
        static final java.util.concurrent.atomic.AtomicInteger NEXT = new java.util.concurrent.atomic.AtomicInteger(0x4000);

        private RequestCodes() {
        }
    }
}
