/*
 * Gets the cross-process proxy for the H5 IPC server; any Throwable is logged and null is
 * returned, so callers must check for null.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.liteprocess.ipc.IpcCallClient;
import com.alipay.mobile.nebula.process.H5IpcServer;

public class IpcUtils {

    public static H5IpcServer getH5IpcServer() {
        try {
            return IpcCallClient.getIpcProxy(H5IpcServer.class);
        } catch (Throwable e) {
            RVLogger.e("getH5IpcServer error", e);
        }
        return null;
    }
}
