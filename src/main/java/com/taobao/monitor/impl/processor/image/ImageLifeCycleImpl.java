/*
 * Routes image-load callbacks, keyed by request id, to one ImageProcessor per request. onRequest
 * asks the factory for a processor, registers this object as its lifecycle listener, and records
 * it in two maps: map goes from id to processor and remap goes from processor back to id. Every
 * later callback looks the id up in map and forwards its arguments unchanged, doing nothing when
 * no processor is registered. When a processor reports its end through processorOnEnd, both
 * entries are removed, so callbacks for that id after that point are ignored.
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ImageDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ImageLifeCycleImpl implements ImageDispatcher.ImageLifeCycle, IProcessor.IProcessorLifeCycle {

    /**
     * Request id to live processor; a repeated requestId replaces the earlier entry, so later
     * callbacks reach only the newest processor for that id.
     */
    private Map<String, ImageProcessor> map = new HashMap<>();

    /**
     * Reverse index for processorOnEnd, which receives only the processor and needs its id to
     * clear the entry in map.
     */
    private Map<IProcessor, String> remap = new HashMap<>();

    private final IProcessorFactory<ImageProcessor> factory = new ImageProcessorFactory();

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        // Null when image monitoring is switched off; then nothing is registered, and every later
        // callback for this id finds no entry and does nothing.
        ImageProcessor processor = factory.createProcessor();
        if (processor != null) {
            // The listener and both map entries are in place before onRequest is forwarded, so an
            // end reported by the processor can find the entries to remove.
            processor.setLifeCycle(this);
            map.put(requestId, processor);
            remap.put(processor, requestId);
            processor.onRequest(requestId, requestUrl, params);
        }
    }

    @Override
    public void onMemCache(String requestId, String requestUrl, Map<String, Object> params) {
        // Unknown ids are tolerated, for example a cache callback that arrives after the request
        // already ended and was removed.
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onMemCache(requestId, requestUrl, params);
        }
    }

    @Override
    public void onDiskCache(String requestId, String requestUrl, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onDiskCache(requestId, requestUrl, params);
        }
    }

    @Override
    public void onRemote(String requestId, String requestUrl, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onRemote(requestId, requestUrl, params);
        }
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onError(requestId, requestUrl, params);
        }
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onCancel(requestId, requestUrl, params);
        }
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onFinished(requestId, requestUrl, params);
        }
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        ImageLifeCycle imageLifeCycle = map.get(requestId);
        if (imageLifeCycle != null) {
            imageLifeCycle.onEvent(requestId, eventName, params);
        }
    }

    @Override
    public void processorOnEnd(IProcessor processor) {
        // Removing from remap returns the id in one step, and the entry under that id in map is
        // then dropped, so further callbacks for the id are ignored.
        String id = remap.remove(processor);
        map.remove(id);
        remap.remove(processor);
    }

    @Override
    public void processorOnStart(IProcessor processor) {

    }

    /**
     * Callbacks for one image request, identified by requestId; both the dispatcher above and each
     * ImageProcessor implement it, so forwarding passes the same arguments straight through.
     */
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
