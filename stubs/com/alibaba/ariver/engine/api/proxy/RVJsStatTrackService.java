package com.alibaba.ariver.engine.api.proxy;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Stand-in for the mini-app engine's JS API call statistics of a node, written into a report's params; the host registers it. */
public interface RVJsStatTrackService extends Proxiable {
    void writeJsApiStatToMap(Node node, Map<String, String> params);
}
