package com.alibaba.ariver.kernel.api.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app kernel's per-node tracking data: attributes, URL maps, JS API calls and flags. */
public class EventTrackStore {
    /** At most this many JS API calls are recorded per node. */
    private static final int MAX_API_CALLS = 100;

    public final Map<String, Object> fullLinkAttrMap = new ConcurrentHashMap<>();
    public final Map<String, Object> whiteScreenAttrMap = new ConcurrentHashMap<>();
    public final Map<String, String> fullLinkOriginalUrlMap = new ConcurrentHashMap<>();
    public final Map<String, Object> fullLinkRequestMap = new ConcurrentHashMap<>();
    public final JSAPICallDict jsapiCallDict = new JSAPICallDict();

    public boolean hasLogPageAbnormal;
    public boolean mainDocLoadFinish;
    public boolean hasGotEmbedWebView;
    public boolean hasReceviedNBComponentRenderMsg;
    public boolean hasScriptChecked;

    public boolean apiCallIsFull() {
        return jsapiCallDict.size() >= MAX_API_CALLS;
    }
}
