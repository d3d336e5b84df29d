package com.alibaba.poplayer.layermanager;

/**
 * Where the layer manager reads its configuration and learns of changes.
 */
public interface ILayerMgrAdapter {
    void initializeConfigContainer(LayerManager layerManager);

    String getConfigByKey(String key);

    void addConfigObserver(LayerManager layerManager);
}
