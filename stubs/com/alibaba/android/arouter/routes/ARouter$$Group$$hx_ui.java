// Route table that ARouter's annotation processor makes for the "hx_ui" group: the hybrid-bridge
// provider at /hx_ui/ui, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_ui implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_ui/ui", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.uiservice.UIService.class, "/hx_ui/ui", "hx_ui", null, -1, Integer.MIN_VALUE));
    }
}
