package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

/** Stand-in for the H5Service of the outside H5 container SDK, the H5 page engine's entry (a host not in this project); only the members its callers use. */
public abstract class H5Service extends ExternalService {
    public abstract H5PluginManager getPluginManager();

    public abstract H5ProviderManager getProviderManager();

    public abstract boolean startPage(Object app, H5Bundle bundle);

    public abstract H5Page createPage(Activity activity, H5Bundle bundle);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);

    public abstract H5Page getTopH5Page();

    public abstract boolean sendEvent(H5Event event);

    public abstract boolean sendEvent(H5Event event, H5BridgeContext context);

    /** The registry of the container's extensions; the host's, none here. */
    public com.alibaba.ariver.kernel.api.extension.ExtensionManager getExtensionManager() {
        return null;
    }
}
