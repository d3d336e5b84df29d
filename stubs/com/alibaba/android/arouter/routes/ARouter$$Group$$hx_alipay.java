// Route table that ARouter's annotation processor makes for the "hx_alipay" group: the hybrid-bridge
// provider at /hx_alipay/alipay, the path the HxApiSdk injectors look up (ecology.api.Constants).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hx_alipay implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hx_alipay/alipay", RouteMeta.build(RouteType.PROVIDER, com.milavan.wireless.alipayservice.AlipayService.class, "/hx_alipay/alipay", "hx_alipay", null, -1, Integer.MIN_VALUE));
    }
}
