/* Stand-in for the page-performance monitor (APM) framework: passes each image load's stages to its listeners. */
package com.taobao.monitor.impl.trace;

import java.util.Map;

public class ImageDispatcher extends AbsDispatcher<ImageDispatcher.ImageLifeCycle> {
    public interface ImageLifeCycle {
        void onRequest(String requestId, String requestUrl, Map<String, Object> params);
        void onMemCache(String requestId, String requestUrl, Map<String, Object> params);
        void onDiskCache(String requestId, String requestUrl, Map<String, Object> params);
        void onRemote(String requestId, String requestUrl, Map<String, Object> params);
        void onError(String requestId, String requestUrl, Map<String, Object> params);
        void onCancel(String requestId, String requestUrl, Map<String, Object> params);
        void onFinished(String requestId, String requestUrl, Map<String, Object> params);
        void onEvent(String requestId, String eventName, Map<String, Object> params);
    }
}
