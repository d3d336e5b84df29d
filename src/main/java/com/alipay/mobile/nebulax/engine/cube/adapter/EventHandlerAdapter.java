/*
 * Turns internal Cube engine events into tracked behavior events: it finds the app or page node
 * named in the event parameters and hands a "cube_internal" behavior event for that node to the
 * EventTracker service.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.handler.ICKEventListener;

import java.util.Map;

public class EventHandlerAdapter implements ICKEventListener {
    private static final String logTag = NXUtils.LOG_TAG + ":EventHandlerAdapter";

    @Override
    public void event(String eventType, String subType, String message, Map<String, Object> params) {
        RVLogger.d(logTag, "eventType "+eventType+", subType "+subType+", message "+message+", params"+params);
        // Both ids stay null when params is null or lacks the keys; values are converted with
        // toString, so ids that are not strings are accepted.
        String appInstanceId = null, pageInstanceId = null;
        if (params != null) {
            Object appObj = params.get("PARAM_KEY_APP_INSTANCE");
            appInstanceId = appObj == null ? null : appObj.toString();
            Object pageObj = params.get("PARAM_KEY_PAGE_INSTANCE");
            pageInstanceId = pageObj == null ? null : pageObj.toString();
        }
        Node node = CubeUtils.getTargetNode(appInstanceId, pageInstanceId);
        RVLogger.d(logTag, "TargetNode: "+node);
        Event.Behavior event = new Event.Behavior("cube_internal");
        // The event type becomes the behavior type, the sub type its parameter and the message its
        // message attribute; the event is sent even when no node was found.
        event.setType(eventType).setParam(subType).putAttr(EventAttr.Key_message, message);
        RVProxy.get(EventTracker.class).event(node, event);
    }
}
