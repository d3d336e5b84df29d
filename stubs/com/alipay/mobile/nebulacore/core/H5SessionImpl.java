package com.alipay.mobile.nebulacore.core;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.log.linkmonitor.H5LinkMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 container's session: the pages of one started app, its params, listeners,
 * plug-ins, content provider and parent node. An event sent to the session goes to its plug-ins
 * that asked for it, then up to its parent.
 */
public class H5SessionImpl implements H5Session {
    private final H5Service service;
    private final Stack<H5Page> pages = new Stack<>();
    private final List<H5Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<H5Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<H5EventFilter> filters = new CopyOnWriteArrayList<>();
    private String id;
    private Bundle params = new Bundle();
    private H5Scenario scenario;
    private H5ContentProvider contentProvider;
    private H5LinkMonitor linkMonitor;
    private H5CoreNode parent;
    private H5Data data;
    private int firstPageViewId = -1;

    private final H5PluginManager pluginManager = new H5PluginManager() {
        @Override
        public boolean register(H5Plugin plugin) {
            if (plugin == null || plugins.contains(plugin)) {
                return false;
            }
            H5EventFilter filter = new H5EventFilter();
            plugin.onPrepare(filter);
            filters.add(filter);
            return plugins.add(plugin);
        }

        @Override
        public boolean unregister(H5Plugin plugin) {
            int index = plugins.indexOf(plugin);
            if (index < 0) {
                return false;
            }
            plugins.remove(index);
            filters.remove(index);
            plugin.onRelease();
            return true;
        }

        @Override
        public List<H5Plugin> getPlugins() {
            return new ArrayList<>(plugins);
        }
    };

    public H5SessionImpl(H5Service service) {
        this.service = service;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    @Override
    public Bundle getSceneParams() {
        return params;
    }

    public boolean exitSession() {
        while (!pages.isEmpty()) {
            pages.pop();
        }
        return true;
    }

    public boolean addPage(H5Page page) {
        if (page == null || pages.contains(page)) {
            return false;
        }
        if (pages.isEmpty()) {
            firstPageViewId = page.getWebViewId();
        }
        pages.push(page);
        return true;
    }

    public boolean removePage(H5Page page) {
        return pages.remove(page);
    }

    public H5Page getTopPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    public Stack<H5Page> getPages() {
        return pages;
    }

    @Override
    public H5Scenario getScenario() {
        return scenario;
    }

    public void setScenario(H5Scenario scenario) {
        this.scenario = scenario;
    }

    public void addListener(H5Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(H5Listener listener) {
        listeners.remove(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return contentProvider;
    }

    public void bindContentProvider(H5ContentProvider provider) {
        this.contentProvider = provider;
    }

    public void setH5LinkMonitor(H5LinkMonitor monitor) {
        this.linkMonitor = monitor;
    }

    public H5LinkMonitor getH5LinkMonitor() {
        return linkMonitor;
    }

    public int getFirstPageViewId() {
        return firstPageViewId;
    }

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    @Override
    public boolean addChild(H5CoreNode child) {
        return child instanceof H5Page && addPage((H5Page) child);
    }

    @Override
    public boolean removeChild(H5CoreNode child) {
        return child instanceof H5Page && removePage((H5Page) child);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Goes to the session's plug-ins that asked for the action, then to its parent. */
    @Override
    public void sendEvent(String action, JSONObject param) {
        H5Event event = new H5Event.Builder().action(action).param(param).target(this).build();
        if (!handleEvent(event, null) && parent != null) {
            parent.sendEvent(action, param);
        }
    }

    @Override
    public H5Data getData() {
        return data;
    }

    @Override
    public void setData(H5Data data) {
        this.data = data;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        this.parent = node;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(event.getAction()) && plugins.get(i).interceptEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (interceptEvent(event, context)) {
            return true;
        }
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(event.getAction()) && plugins.get(i).handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRelease() {
        for (H5Plugin plugin : new ArrayList<>(plugins)) {
            pluginManager.unregister(plugin);
        }
    }
}
