// Route table that ARouter's annotation processor makes for the "hx_container" group: the page-container provider
// at /hx_container/container, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_container implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_container/container", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.containerservice.ContainerService.class, "/hx_container/container", "hx_container", null, -1, Integer.MIN_VALUE));
    }
}
