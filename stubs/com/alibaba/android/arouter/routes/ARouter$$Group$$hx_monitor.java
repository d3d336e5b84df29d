// Route table that ARouter's annotation processor makes for the "hx_monitor" group: the hybrid-bridge
// provider at /hx_monitor/monitor, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_monitor implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_monitor/monitor", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.sdk.dplatform.hybridx.BgxHxMonitor.class, "/hx_monitor/monitor", "hx_monitor", null, -1, Integer.MIN_VALUE));
    }
}
