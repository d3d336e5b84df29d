/*
 * Carries one outgoing request: URL, method, body, a thread-safe parameter map, a timeout that
 * defaults to 3000 ms, and an optional context that names the requesting instance and resource
 * type.
 */
package com.taobao.android.weex_framework.common;

import com.taobao.android.weex.inspector.Network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于请求的数据结构
 */

public class MUSRequest {
    public static final int DEFAULT_TIMEOUT_MS = 3000;

    /**
     * ConcurrentHashMap, so putting a null key or value throws.
     */
    public final Map<String, String> params = new ConcurrentHashMap<>();
    public String url;
    public String body;
    public RequestContext requestContext;
    public String method;
    public int timeOutMs = DEFAULT_TIMEOUT_MS;

    public static class RequestContext {
        public int instanceId;
        public Network.ResourceType resourceType;

        public RequestContext(Network.ResourceType resourceType, int instanceId) {
            this.instanceId = instanceId;
            this.resourceType = resourceType;
        }
    }
}
