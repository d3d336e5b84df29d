package com.alipay.mobile.nebula.util;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;

/** Stand-in for the H5 container's service look-ups in the host's service container. */
public class H5ServiceUtils {
    public static H5Service getH5Service() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    public static H5AppDBService getAppDBService() {
        return H5Utils.findServiceByInterface(H5AppDBService.class.getName());
    }

    public static com.alipay.mobile.h5container.service.UcService getUcService() {
        return H5Utils.findServiceByInterface(com.alipay.mobile.h5container.service.UcService.class.getName());
    }
}
