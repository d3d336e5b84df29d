// Route table that ARouter's annotation processor makes for the "hx_tool" group: the hybrid-bridge
// provider at /hx_tool/tool, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_tool implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_tool/tool", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.toolservice.ToolService.class, "/hx_tool/tool", "hx_tool", null, -1, Integer.MIN_VALUE));
    }
}
