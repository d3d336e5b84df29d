/*
 * Layer manager adapter backed by OrangeConfig. Reads return values from the
 * CNPoplayer.CONFIG_GROUP_LAYER_MANAGER group, and a listener on that same group tells the
 * LayerManager to reload whenever the group changes.
 */
package com.milavan.wireless.sdk.poplayer;

import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CNLayerMgrAdapter implements ILayerMgrAdapter {

    @Override
    public void initializeConfigContainer(final LayerManager layerManager) {
        //nothing todo
    }

    @Override
    public String getConfigByKey(String key) {
        // An empty string, not null, is returned when the key has no value in the group.
        return OrangeConfig.getInstance().getConfig(CNPoplayer.CONFIG_GROUP_LAYER_MANAGER, key, "");
    }

    @Override
    public void addConfigObserver(final LayerManager layerManager) {
        // The listener holds the given layerManager, so each update reloads that exact manager.
        OrangeConfig.getInstance().registerListener(new String[]{
                CNPoplayer.CONFIG_GROUP_LAYER_MANAGER
        }, 
            new OConfigListener() {
            /**
             * @param configGroup 变更的组名
             * @param changeKeys 本次更新的配置项集合
             */
            @Override
            public void onConfigUpdate(String configGroup, Map<String, String> changeKeys) {
                try {
                    String configVersion = CNPoplayer.getValueByKey(changeKeys, CNPoplayer.KEY_CONFIG_VERSION, null);
                    String fromCache = CNPoplayer.getValueByKey(changeKeys, CNPoplayer.KEY_FROM_CACHE, null);
                    // The reload takes no arguments; the manager is expected to pull fresh values
                    // back through getConfigByKey.
                    layerManager.updateConfig();
                } catch (Throwable t) {
                    // Any failure during the update is caught and printed, so it never propagates
                    // back into the config library's callback.
                    t.printStackTrace();
                }
            }
        },  
    false);
    }

    private String getValueByKey(Map<String, String> valueMap, String key, String defaultValue) {
        // The map value is returned when the key is present, even if that value is null; otherwise
        // defaultValue is returned.
        return valueMap != null && key != null && valueMap.containsKey(key) ? valueMap.get(key) : defaultValue;
    }
}
