// Route table that ARouter's annotation processor makes for the "hx_base" group: the hybrid-bridge
// provider at /hx_base/base, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_base implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_base/base", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.baseservice.BaseService.class, "/hx_base/base", "hx_base", null, -1, Integer.MIN_VALUE));
    }
}
