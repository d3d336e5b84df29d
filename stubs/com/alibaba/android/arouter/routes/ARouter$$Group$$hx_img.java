// Route table that ARouter's annotation processor makes for the "hx_img" group: the hybrid-bridge
// provider at /hx_img/img, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_img implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_img/img", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.imgservice.ImgService.class, "/hx_img/img", "hx_img", null, -1, Integer.MIN_VALUE));
    }
}
