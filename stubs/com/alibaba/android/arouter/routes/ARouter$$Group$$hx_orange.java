// Route table that ARouter's annotation processor makes for the "hx_orange" group: the remote-config provider
// at /hx_orange/orange, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_orange implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_orange/orange", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.orangeservice.OrangeService.class, "/hx_orange/orange", "hx_orange", null, -1, Integer.MIN_VALUE));
    }
}
