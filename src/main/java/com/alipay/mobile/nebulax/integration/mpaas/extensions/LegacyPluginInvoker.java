package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of the extensions that replay a handled call as an H5 event to the plug-ins of the legacy
 * H5 container, so plug-ins written for it still hear of the call.
 */
public class LegacyPluginInvoker {

    /** An event of the action, with the params, aimed at the page; null without a page. */
    protected H5Event mockEvent(H5Page page, String action, JSONObject params) {
        if (page == null || action == null) {
            return null;
        }
        return new H5Event.Builder().action(action).param(params == null ? new JSONObject() : params).target(page).build();
    }

    /** The page and the nodes above it (its session, the service), nearest first. */
    protected List<H5CoreNode> getTargetList(H5Page page) {
        List<H5CoreNode> targets = new ArrayList<>();
        for (H5CoreNode node = page; node != null && !targets.contains(node); node = node.getParent()) {
            targets.add(node);
        }
        return targets;
    }

    /** Offers the event to the named plug-ins of each node in turn; true as soon as one takes it over. */
    protected boolean interceptEvent(H5Event event, List<H5CoreNode> targets, Set<String> pluginClassNames) {
        for (H5Plugin plugin : plugins(targets, pluginClassNames)) {
            if (plugin.interceptEvent(event, null)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the event to the named plug-ins of each node in turn; true as soon as one handles it. */
    protected boolean handleEvent(H5Event event, List<H5CoreNode> targets, Set<String> pluginClassNames) {
        for (H5Plugin plugin : plugins(targets, pluginClassNames)) {
            if (plugin.handleEvent(event, null)) {
                return true;
            }
        }
        return false;
    }

    private static List<H5Plugin> plugins(List<H5CoreNode> targets, Set<String> pluginClassNames) {
        List<H5Plugin> plugins = new ArrayList<>();
        for (H5CoreNode node : targets) {
            H5PluginManager manager = node.getPluginManager();
            if (manager == null) {
                continue;
            }
            for (H5Plugin plugin : manager.getPlugins()) {
                if (pluginClassNames == null || pluginClassNames.contains(plugin.getClass().getName())) {
                    plugins.add(plugin);
                }
            }
        }
        return plugins;
    }
}
