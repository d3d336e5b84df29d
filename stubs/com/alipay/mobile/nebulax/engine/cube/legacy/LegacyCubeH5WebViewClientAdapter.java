package com.alipay.mobile.nebulax.engine.cube.legacy;

import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebulacore.web.ResourceInfo;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the mini-app engine's legacy web view client of a cube render: a cube page makes no web requests, so it lists none. */
public class LegacyCubeH5WebViewClientAdapter implements NXH5WebViewClientAdapter {
    @Override
    public Map<String, ResourceInfo> getRequestMap() {
        return Collections.emptyMap();
    }
}
