package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Stand-in for the mini-app kernel's event tracker: stubs, costs, errors and attributes per node. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.track.NXEventTracker")
public interface EventTracker extends Proxiable {
    Event stub(Node node, String key);

    Event stub(Node node, String key, long time);

    Event cost(Node node, String key, long cost);

    Event error(Node node, String key, String code);

    Event whiteScreen(Node node, String key, String code, String errorCode, Map<String, Object> extraAttrs);

    Event whiteScreen(Node node, String key, String code, Map<String, Object> extraAttrs);

    Event whiteScreen(String key, String code, Map<String, Object> extraAttr);

    Event interceptLoad(Node node, String key, Map<String, Object> extraAttr);

    void event(Node node, Event event);

    void addAttr(Node node, String key, String value);

    void logPageAbnormal(Node node);

    /** Why a node's full-link record is sent: the app went to the background, or a sub page closed. */
    enum FLTrackType {
        GO_TO_BACKGROUND, SUB_PAGE_EXIT
    }
}
