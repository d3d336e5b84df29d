// Stand-in for the Weex SDK's table of the native elements of each page instance, by ref.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> mComponents = new ConcurrentHashMap<>();

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        if (instanceId == null || ref == null) {
            return;
        }
        Map<String, WXComponent> map = mComponents.get(instanceId);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            mComponents.put(instanceId, map);
        }
        map.put(ref, component);
    }

    public void unregisterComponent(String instanceId, String ref) {
        Map<String, WXComponent> map = instanceId == null ? null : mComponents.get(instanceId);
        if (map != null && ref != null) {
            map.remove(ref);
        }
    }

    public WXComponent getWXComponent(String instanceId, String ref) {
        Map<String, WXComponent> map = instanceId == null ? null : mComponents.get(instanceId);
        return map == null || ref == null ? null : map.get(ref);
    }

    public void removeInstance(String instanceId) {
        if (instanceId != null) {
            mComponents.remove(instanceId);
        }
    }
}
