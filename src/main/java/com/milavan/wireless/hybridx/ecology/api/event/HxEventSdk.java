/*
 * Singleton facade between HxEventApi and an IEventService provider. Every call uses the same
 * guard: it passes its method name to checkService and delegates to the injected service only when
 * that returns true, and otherwise returns false. onEvent, offEvent and postEvent carry an
 * activityKey that ties them to one page, while postGlobalEvent carries none.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxEventSdk extends HxApiSdk {

    private HxEventSdk() {
        // NO OP
    }

    public static HxEventSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // injected by HxEventSdk$$ARouter$$Autowired
    IEventService iEventService;

    @Override
    public IProvider getService() {
        // Null until the injector has assigned the field.
        return iEventService;
    }

    @Override
    public String getServiceName() {
        // Yields "IEventService", the simple name of the interface.
        return IEventService.class.getSimpleName();
    }

    /**
     * activityKey is null when the caller had no Activity and is passed on unchanged. The listener
     * goes to the service as given, so later events reach the hybrid call through it.
     */
    public boolean onEvent(String activityKey, String eventName, EventListener eventListener) throws HeApiException {
        if (checkService("onEvent")) {
            return iEventService.onEvent(activityKey, eventName, eventListener);
        } else {
            return false;
        }
    }

    /**
     * The id must match the one the registered listener's getId returned for the service to find
     * it.
     */
    public boolean offEvent(String activityKey, String eventName, String id) throws HeApiException {
        if (checkService("offEvent")) {
            return iEventService.offEvent(activityKey, eventName, id);
        } else {
            return false;
        }
    }

    public boolean postEvent(String activityKey, String evenName, JSONObject eventData) throws HeApiException {
        if (checkService("postEvent")) {
            return iEventService.postEvent(activityKey, evenName, eventData);
        } else {
            return false;
        }
    }

    public boolean postGlobalEvent(String eventName, JSONObject eventData) throws HeApiException {
        if (checkService("postGlobalEvent")) {
            return iEventService.postGlobalEvent(eventName, eventData);
        } else {
            return false;
        }
    }

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first touches this class.
     */
    private static class InstanceHolder {
        static HxEventSdk INSTANCE = new HxEventSdk();
    }

}
