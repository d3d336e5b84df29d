// Route table that ARouter's annotation processor makes for the "hx_user" group: the hybrid-bridge
// provider at /hx_user/user, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_user/user", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.userservice.UserService.class, "/hx_user/user", "hx_user", null, -1, Integer.MIN_VALUE));
    }
}
