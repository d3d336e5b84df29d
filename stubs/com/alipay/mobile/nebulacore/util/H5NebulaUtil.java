package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the H5 container core's helpers: the H5 service from the host's service container. */
public class H5NebulaUtil {
    public static H5Service getH5Service() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }
}
