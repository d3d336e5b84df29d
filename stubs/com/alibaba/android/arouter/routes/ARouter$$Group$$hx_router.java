// Route table that ARouter's annotation processor makes for the "hx_router" group: the hybrid-bridge
// provider at /hx_router/router, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_router implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_router/router", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.sdk.dplatform.hybridx.BgxHxRouter.class, "/hx_router/router", "hx_router", null, -1, Integer.MIN_VALUE));
    }
}
