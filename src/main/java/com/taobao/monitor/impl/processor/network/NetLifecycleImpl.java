/*
 * Routes network callbacks, keyed by request id, to one NetProcessor per request, keeping plain
 * requests and mtop requests in separate pairs of maps. Each request callback gets a processor
 * from the factory, makes this object its lifecycle listener, and indexes it both by id and back
 * from processor to id. Later callbacks of the same family look the id up in their own map and
 * forward unchanged, ignoring unknown ids. processorOnEnd clears whichever pair holds the ending
 * processor.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.NetworkDispatcher;

import java.util.HashMap;
import java.util.Map;

public class NetLifecycleImpl implements NetworkDispatcher.INetLifecycle, IProcessor.IProcessorLifeCycle {

    /**
     * Plain request id to processor; a repeated id replaces the earlier entry, so later callbacks
     * reach only the newest one.
     */
    private Map<String, NetworkDispatcher.INetLifecycle> map = new HashMap<>();

    /**
     * Reverse index so processorOnEnd, given only the processor, can find its plain request id.
     */
    private Map<IProcessor, String> remap = new HashMap<>();

    /**
     * Separate index for mtop requests; ids here are looked up independently of map, so the same
     * string may be tracked in both.
     */
    private Map<String, NetworkDispatcher.INetLifecycle> mtopMap = new HashMap<>();

    private Map<IProcessor, String> mtopRemap = new HashMap<>();

    private final IProcessorFactory<NetProcessor> factory = new NetworkProcessorFactory();

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String, Object> params) {
        // Null when network monitoring is off; nothing is registered, and later callbacks for this
        // id are dropped by the null checks.
        NetProcessor processor = factory.createProcessor();
        if (processor != null) {
            map.put(requestId, processor);
            remap.put(processor, requestId);
            // Set after the maps are filled but before onRequest is forwarded, so the processor
            // can report its end and have its entries found.
            processor.setLifeCycle(this);
            processor.onRequest(requestId, requestUrl, params);
        }
    }

    @Override
    public void onValidRequest(String requestId, String requestUrl, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = map.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onValidRequest(requestId, requestUrl, params);
        }
    }

    @Override
    public void onError(String requestId, Map<String, Object> params) {
        // Error and cancel are forwarded without removing anything; the entry stays until the
        // processor itself reports its end.
        NetworkDispatcher.INetLifecycle iLifecycle = map.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onError(requestId, params);
        }
    }

    @Override
    public void onCancel(String requestId, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = map.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onCancel(requestId, params);
        }
    }

    @Override
    public void onFinished(String requestId, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = map.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onFinished(requestId, params);
        }
    }

    @Override
    public void onEvent(String requestId, String eventName, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = map.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onEvent(requestId, eventName, params);
        }
    }

    @Override
    public void onMtopRequest(String requestId, String requestUrl, Map<String, Object> params) {
        // Mtop processors come from the same factory and the same switch, so turning network
        // monitoring off disables both families.
        NetProcessor processor = factory.createProcessor();
        if (processor != null) {
            mtopMap.put(requestId, processor);
            mtopRemap.put(processor, requestId);
            processor.setLifeCycle(this);
            // The processor is started through onRequest rather than onMtopRequest, so its
            // procedure records an onRequest stage; the later mtop callbacks reach its onMtop
            // methods.
            processor.onRequest(requestId, requestUrl, params);
        }
    }

    @Override
    public void onMtopError(String requestId, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = mtopMap.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onMtopError(requestId, params);
        }
    }

    @Override
    public void onMtopCancel(String requestId, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = mtopMap.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onMtopCancel(requestId, params);
        }
    }

    @Override
    public void onMtopFinished(String requestId, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = mtopMap.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onMtopFinished(requestId, params);
        }
    }

    @Override
    public void onMtopEvent(String requestId, String eventName, Map<String, Object> params) {
        NetworkDispatcher.INetLifecycle iLifecycle = mtopMap.get(requestId);
        if (iLifecycle != null) {
            iLifecycle.onMtopEvent(requestId, eventName, params);
        }
    }

    @Override
    public void processorOnEnd(IProcessor processor) {
        // Each processor is put in only one of the two pairs, so for an mtop processor the id
        // found here is null, and only the mtop pair below holds its entry.
        String id = remap.get(processor);
        map.remove(id);
        remap.remove(processor);
        // mtop processors are tracked separately and must be released too
        String mtopId = mtopRemap.remove(processor);
        // Only processors started through onMtopRequest have an id in mtopRemap; for plain ones
        // the remove returns null and nothing more is done.
        if (mtopId != null) {
            mtopMap.remove(mtopId);
        }
    }

    @Override
    public void processorOnStart(IProcessor processor) {

    }
}
