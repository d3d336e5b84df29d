package com.android.hxcontainer.container;

import android.app.Activity;

import com.android.hxcontainer.lifecycle.ILifeCycle;

import java.util.Map;

/**
 * A hybrid page container (activity or fragment): its page, its host activity, its lifecycle
 * observers and the events it sends to the page.
 */
public interface IContainer {
    String getPageName();

    String getPageUrl();

    String getRouteKey();

    String getContainerName();

    Activity getHostActivity();

    void registerLifeCycleObserver(ILifeCycle observer);

    void unregisterLifeCycleObserver(ILifeCycle observer);

    void sendEvent(String eventName, Map<String, Object> params);
}
