package com.alipay.mobile.common.netsdkextdependapi;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** Stand-in for the network SDK's bean lookup: the client's service registered under the name, if of the type. */
public class InnerMiscUtil {
    public static <T> T newDefaultBean(String serviceName, Class<T> type) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Object service = context == null ? null : context.findServiceByInterface(serviceName);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
