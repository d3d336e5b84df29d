// Stand-in for the Weex map plug-in's "amap" module (map SDK host; no map calls here).
package com.taobao.weex.amap.module;

import com.taobao.weex.common.WXModule;

public class WXMapModule extends WXModule {
}
