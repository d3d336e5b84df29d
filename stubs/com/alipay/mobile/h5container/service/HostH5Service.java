package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 container host's H5Service, registered by the host framework stand-in
 * (MicroApplicationContext). Plug-ins registered here get the events sent to the service whose
 * action they asked for in onPrepare; providers live in the host's service registry (as
 * H5Utils.getProvider reads them). The page engine is a host not in this project: no page is
 * created or started, and the request is written to the trace log.
 */
public class HostH5Service extends H5Service {
    private static final String TAG = "HostH5Service";

    private final CopyOnWriteArrayList<H5Plugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<H5Plugin, H5EventFilter> filters = new java.util.concurrent.ConcurrentHashMap<>();

    private final H5PluginManager pluginManager = new H5PluginManager() {
        @Override
        public boolean register(H5Plugin plugin) {
            if (plugin == null || plugins.contains(plugin)) {
                return false;
            }
            H5EventFilter filter = new H5EventFilter();
            plugin.onPrepare(filter);
            filters.put(plugin, filter);
            return plugins.add(plugin);
        }

        @Override
        public boolean unregister(H5Plugin plugin) {
            filters.remove(plugin);
            boolean removed = plugins.remove(plugin);
            if (removed) {
                plugin.onRelease();
            }
            return removed;
        }
    };

    private final H5ProviderManager providerManager = new H5ProviderManager() {
        @Override
        public void setProvider(String name, Object provider) {
            H5Utils.setProvider(name, provider);
        }

        @Override
        public <T> T getProvider(String name) {
            return H5Utils.getProvider(name);
        }

        @Override
        public <T> T getProviderUseCache(String name, boolean useCache) {
            return H5Utils.getProvider(name);
        }

        @Override
        public void setCustomProviders(Map<String, Object> providers) {
            if (providers != null) {
                for (Map.Entry<String, Object> entry : providers.entrySet()) {
                    setProvider(entry.getKey(), entry.getValue());
                }
            }
        }
    };

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    @Override
    public boolean startPage(Object app, H5Bundle bundle) {
        LoggerFactory.getTraceLogger().info(TAG, "startPage (no page engine) " + (bundle == null ? null : bundle.getParams()));
        return false;
    }

    @Override
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        LoggerFactory.getTraceLogger().info(TAG, "createPage (no page engine) " + (bundle == null ? null : bundle.getParams()));
        return null;
    }

    @Override
    public void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener) {
        H5Page page = createPage(activity, bundle);
        if (listener != null) {
            listener.getH5Page(page);
        }
    }

    @Override
    public H5Page getTopH5Page() {
        return null;
    }

    @Override
    public boolean sendEvent(H5Event event) {
        return sendEvent(event, null);
    }

    /** Hands the event to each plug-in that asked for its action; the first that takes it ends the round. */
    @Override
    public boolean sendEvent(H5Event event, H5BridgeContext context) {
        if (event == null || event.getAction() == null) {
            return false;
        }
        for (H5Plugin plugin : plugins) {
            H5EventFilter filter = filters.get(plugin);
            if (filter == null || !filter.hasAction(event.getAction())) {
                continue;
            }
            if (plugin.interceptEvent(event, context) || plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
