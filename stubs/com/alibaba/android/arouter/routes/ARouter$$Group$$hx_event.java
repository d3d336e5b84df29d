// Route table that ARouter's annotation processor makes for the "hx_event" group: the hybrid-bridge
// provider at /hx_event/event, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_event implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_event/event", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.eventservice.EventService.class, "/hx_event/event", "hx_event", null, -1, Integer.MIN_VALUE));
    }
}
