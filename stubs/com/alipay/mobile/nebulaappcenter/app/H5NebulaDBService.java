package com.alipay.mobile.nebulaappcenter.app;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the legacy H5 app database of the host's app center. That app center is not part
 * of this build, so the legacy table holds no apps.
 */
public class H5NebulaDBService {
    private static final H5NebulaDBService INSTANCE = new H5NebulaDBService();

    public static H5NebulaDBService getInstance() {
        return INSTANCE;
    }

    /** Each app id with its highest stored version's info. */
    public Map<String, AppInfo> getAllHighestAppInfo() {
        return Collections.emptyMap();
    }
}
