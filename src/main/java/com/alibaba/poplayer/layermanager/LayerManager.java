package com.alibaba.poplayer.layermanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one LayerInfo per layer level and passes pop requests to it; the configuration comes
 * from the adapter and is read again on updateConfig.
 */
public class LayerManager {
    public static final String KEY_CONFIG = "layer_config";

    private final ILayerMgrAdapter adapter;
    private final Map<Integer, LayerInfo> layers = new HashMap<>();
    private String config;

    public LayerManager(ILayerMgrAdapter adapter) {
        this.adapter = adapter;
    }

    public void init() {
        if (adapter != null) {
            adapter.initializeConfigContainer(this);
            adapter.addConfigObserver(this);
        }
        updateConfig();
    }

    public void updateConfig() {
        config = adapter == null ? null : adapter.getConfigByKey(KEY_CONFIG);
    }

    public String getConfig() {
        return config;
    }

    private LayerInfo layer(int level) {
        LayerInfo info = layers.get(level);
        if (info == null) {
            info = new LayerInfo(level);
            layers.put(level, info);
        }
        return info;
    }

    public void add(int level, List<PopRequest> requests) {
        layer(level).addPopRequests(new ArrayList<>(requests));
    }

    public void remove(int level, List<PopRequest> requests) {
        layer(level).removePopRequests(new ArrayList<>(requests));
    }

    public PopRequest getCurrent(int level) {
        return layer(level).getCurrentPopRequest();
    }
}
