// Route table that ARouter's annotation processor makes for the "router" group: the app router's
// JSON, degrade and path-replace services, which ARouter finds by their service type.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.milavan.wireless.sdk.router.service.DegradeServiceImpl;
import com.milavan.wireless.sdk.router.service.JsonServiceImpl;
import com.milavan.wireless.sdk.router.service.PathReplaceServiceImpl;

import java.util.Map;

public class ARouter$$Group$$router implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/router/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/router/json", "router", null, -1, Integer.MIN_VALUE));
        atlas.put("/router/degrade", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/router/degrade", "router", null, -1, Integer.MIN_VALUE));
        atlas.put("/router/pathReplace", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/router/pathReplace", "router", null, -1, Integer.MIN_VALUE));
    }
}
