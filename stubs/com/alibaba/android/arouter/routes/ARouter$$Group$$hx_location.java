// Route table that ARouter's annotation processor makes for the "hx_location" group: the hybrid-bridge
// provider at /hx_location/location, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_location implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_location/location", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.locationservice.LocationService.class, "/hx_location/location", "hx_location", null, -1, Integer.MIN_VALUE));
    }
}
