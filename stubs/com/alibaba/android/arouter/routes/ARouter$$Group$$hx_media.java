// Route table that ARouter's annotation processor makes for the "hx_media" group: the hybrid-bridge
// provider at /hx_media/media, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_media implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_media/media", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.mediaservice.MediaService.class, "/hx_media/media", "hx_media", null, -1, Integer.MIN_VALUE));
    }
}
