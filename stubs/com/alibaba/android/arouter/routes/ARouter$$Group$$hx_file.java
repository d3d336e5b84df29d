// Route table that ARouter's annotation processor makes for the "hx_file" group: the hybrid-bridge
// provider at /hx_file/file, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_file implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_file/file", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.fileservice.FileService.class, "/hx_file/file", "hx_file", null, -1, Integer.MIN_VALUE));
    }
}
