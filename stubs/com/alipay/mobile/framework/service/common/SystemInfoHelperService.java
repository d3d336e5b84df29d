package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the framework's system-info service; the host registers it. */
public abstract class SystemInfoHelperService extends ExternalService {
    /** Whether the device shows a navigation bar. */
    public abstract NavigationBarStatus isNavigationBarExist();

    public static class NavigationBarStatus {
        public int status;
    }
}
