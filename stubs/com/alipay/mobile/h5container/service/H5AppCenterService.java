package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.InputStream;

/** Stand-in for the H5AppCenterService of the outside H5 container SDK: keeps the offline app list; only the members its callers use. */
public abstract class H5AppCenterService extends ExternalService {
    public abstract void loadPresetApp(java.util.List<String> presetPackages);

    public abstract void loadPresetAppList(InputStream stream);
}
