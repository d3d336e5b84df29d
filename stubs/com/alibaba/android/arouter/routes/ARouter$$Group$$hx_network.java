// Route table that ARouter's annotation processor makes for the "hx_network" group: the hybrid-bridge
// provider at /hx_network/network, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_network implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_network/network", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.networkservice.NetworkService.class, "/hx_network/network", "hx_network", null, -1, Integer.MIN_VALUE));
    }
}
