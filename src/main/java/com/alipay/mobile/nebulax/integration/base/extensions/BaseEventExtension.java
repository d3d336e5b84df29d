package com.alipay.mobile.nebulax.integration.base.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the page extensions that handle events a page sends (close, load url, exit session...).
 * Each subclass names its events in onPrepare; sendEvent hands only those to executeSendEvent.
 */
public abstract class BaseEventExtension implements Extension, NodeAware<Page> {
    private WeakReference<Page> pageRef;
    private Set<String> supportedEvents;

    /** Adds the names of the events this extension handles. */
    public abstract void onPrepare(Set<String> supportedEvents);

    /** Handles one of the supported events; true when it is consumed. */
    public abstract boolean executeSendEvent(String event, JSONObject params);

    /** Hands the event on when this extension supports it; true when it was consumed. */
    public boolean sendEvent(String event, JSONObject params) {
        if (event == null || !getSupportedEvents().contains(event)) {
            return false;
        }
        return executeSendEvent(event, params);
    }

    private synchronized Set<String> getSupportedEvents() {
        if (supportedEvents == null) {
            Set<String> events = new HashSet<>();
            onPrepare(events);
            supportedEvents = Collections.unmodifiableSet(events);
        }
        return supportedEvents;
    }

    public Page getPage() {
        return pageRef == null ? null : pageRef.get();
    }

    /** The page as the legacy H5 page, or null when it is not one. */
    public H5Page getH5Page() {
        Page page = getPage();
        return page instanceof H5Page ? (H5Page) page : null;
    }

    @Override
    public void setNode(WeakReference<Page> node) {
        pageRef = node;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }
}
