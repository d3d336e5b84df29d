// Route table that ARouter's annotation processor makes for the "hx_tracker" group: the hybrid-bridge
// provider at /hx_tracker/tracker, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_tracker implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_tracker/tracker", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.trackerservice.TrackerService.class, "/hx_tracker/tracker", "hx_tracker", null, -1, Integer.MIN_VALUE));
    }
}
