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

    private final java.util.Map<String, com.alipay.mobile.h5container.api.H5Session> sessions = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets up the service's own plug-ins; none belong to the host here. */
    public void initServicePlugin() {
    }

    /** Keeps a started session (app) under its id. */
    public void addSession(com.alipay.mobile.h5container.api.H5Session session) {
        if (session != null && session.getId() != null) {
            sessions.put(session.getId(), session);
        }
    }

    public void setSessionListener(String sessionId, com.alipay.mobile.h5container.api.H5Session session) {
        if (sessionId != null && session != null) {
            sessions.put(sessionId, session);
        }
    }

    public void removeSession(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    /** Starts the web kernel at once; the kernel is a host not in this build. */
    public void fireUrgentUcInit() {
    }

    /** The debug helper of the pages (the debugging tools are a host); one that does nothing. */
    public BugMeManager getBugMeManager() {
        return new BugMeManager();
    }

    /** The web-driver hook for automated tests of pages (a host); one that does nothing. */
    public WebDriverHelper getWebDriverHelper() {
        return new WebDriverHelper();
    }

    public static class BugMeManager {
        public void setUp() {
        }
    }

    public static class WebDriverHelper {
        public void onWebViewCreated(Object webView) {
        }
    }
}
