/*
 * Exposes an "event" domain so hybrid pages can subscribe to, unsubscribe from and post named
 * events through the HxEventSdk singleton. onEvent, offEvent and postEvent scope events to the
 * calling page by a key built from its Activity's hashCode, while postGlobalEvent passes no key.
 * onEvent registers an EventListener whose callback replies with _successKeepAlive, so one
 * subscribe call can be answered many times. The other methods reply once with {"success": bool}.
 * A blank eventName fails with 1001, and a blank id with 1002, before the SDK is called.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

@HeDomain(name = "event")
public class HxEventApi extends CustomApi {

    @HeMethod
    public void onEvent(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String eventName = paramJson.getParamString("eventName", null);
        // Final because the anonymous listener captures it. offEvent later needs this same id to
        // name the listener it removes.
        final String id = paramJson.getParamString("id", null);
        Activity activity = hxContext.getActivity();
        // The key is the Activity's hashCode as a decimal string, so hashCode 123456 gives
        // "123456". Calls from the same Activity object therefore share a key. With no Activity
        // the key is null and the call still goes on.
        String activityKey = activity == null ? null : String.valueOf(activity.hashCode());
        // eventName is checked before id, so a call missing both reports only 1001.
        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hxContext, "1001", "eventName is null");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(id)) {
            _failure(hxContext, "1002", "id is null");
            return;
        }
        try {
            // Nothing is sent back when subscribing; replies come only from the listener below,
            // and the SDK's boolean result is not used.
            HxEventSdk.getInstance().onEvent(activityKey, eventName, new EventListener() {
                @Override
                public String getId() {
                    return id;
                }
                @Override
                public void onEvent(JSONObject eventData) {
                    JsonUtil resultJson = new JsonUtil();
                    resultJson.addParamJsonObject("data", eventData);
                    // Each delivered event answers the original call with {"data": eventData},
                    // using the keep-alive variant because one subscription can deliver many
                    // events.
                    _successKeepAlive(hxContext, resultJson.buildParamJSONObject());
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void offEvent(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String eventName = paramJson.getParamString("eventName", null);
        String id = paramJson.getParamString("id", null);
        Activity activity = hxContext.getActivity();
        String activityKey = activity == null ? null : String.valueOf(activity.hashCode());
        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hxContext, "1001", "eventName is null");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(id)) {
            _failure(hxContext, "1002", "id is null");
            return;
        }
        try {
            // Passes the same three values onEvent registered with: the page key, eventName and
            // the listener's id.
            boolean success = HxEventSdk.getInstance().offEvent(activityKey, eventName, id);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void postEvent(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String eventName = paramJson.getParamString("eventName", null);
        Activity activity = hxContext.getActivity();
        String activityKey = activity == null ? null : String.valueOf(activity.hashCode());
        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hxContext, "1001", "eventName is null");
            return;
        }
        // Read only after the name check passes; it is null when absent and is forwarded
        // unchanged.
        JSONObject eventData = paramJson.getParamJsonObject("eventData", null);
        try {
            boolean success = HxEventSdk.getInstance().postEvent(activityKey, eventName, eventData);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void postGlobalEvent(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String eventName = paramJson.getParamString("eventName", null);
        if (StringUtil.isTrimEmptyOrNull(eventName)) {
            _failure(hxContext, "1001", "eventName is null");
            return;
        }
        JSONObject eventData = paramJson.getParamJsonObject("eventData", null);
        try {
            // No Activity key is passed here, so the event is not tied to the calling page.
            boolean success = HxEventSdk.getInstance().postGlobalEvent(eventName, eventData);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

}
