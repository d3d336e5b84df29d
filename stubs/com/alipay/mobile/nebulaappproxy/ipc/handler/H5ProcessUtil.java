package com.alipay.mobile.nebulaappproxy.ipc.handler;

import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the app proxy's process helper: the registered event handler service. */
public class H5ProcessUtil {
    public static H5EventHandlerService getH5EventHandler() {
        return H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
    }
}
