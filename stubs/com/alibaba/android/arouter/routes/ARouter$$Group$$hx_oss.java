// Route table that ARouter's annotation processor makes for the "hx_oss" group: the hybrid-bridge
// provider at /hx_oss/oss, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_oss implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_oss/oss", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.cacheservice.OssService.class, "/hx_oss/oss", "hx_oss", null, -1, Integer.MIN_VALUE));
    }
}
