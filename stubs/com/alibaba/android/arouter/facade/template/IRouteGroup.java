// Stand-in for the ARouter library's IRouteGroup: a generated route table (routes/ARouter$$Group$$<group>)
// that puts its path -> RouteMeta entries into the router's table.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
