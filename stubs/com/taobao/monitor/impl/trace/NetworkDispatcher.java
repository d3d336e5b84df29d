/* Stand-in for the page-performance monitor (APM) framework: passes each network request's stages to its listeners. */
package com.taobao.monitor.impl.trace;

import java.util.Map;

public class NetworkDispatcher extends AbsDispatcher<NetworkDispatcher.INetLifecycle> {
    public interface INetLifecycle {
        void onRequest(String requestId, String requestUrl, Map<String, Object> params);
        void onValidRequest(String requestId, String requestUrl, Map<String, Object> params);
        void onError(String requestId, Map<String, Object> params);
        void onCancel(String requestId, Map<String, Object> params);
        void onFinished(String requestId, Map<String, Object> params);
        void onEvent(String requestId, String eventName, Map<String, Object> params);
        void onMtopRequest(String requestId, String requestUrl, Map<String, Object> params);
        void onMtopError(String requestId, Map<String, Object> params);
        void onMtopCancel(String requestId, Map<String, Object> params);
        void onMtopFinished(String requestId, Map<String, Object> params);
        void onMtopEvent(String requestId, String eventName, Map<String, Object> params);
    }
}
