package com.alipay.mobile.nebulaengine.facade;

import com.alibaba.ariver.engine.api.EngineFactory;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

/**
 * Names the render engine of an app or page type, the key under which an app's composite engine
 * proxy keeps its engines: cube-rendered types use the cube engine, mixed and hybrid apps the
 * composite one, every other known type the web view. An unknown type has no engine (null), so the
 * caller keeps its default engine.
 */
public class NXEngineFactory implements EngineFactory {

    @Override
    public String getEngineType(String appType) {
        switch (AppType.parse(appType)) {
            case UNKNOWN:
                return null;
            case WEB_CUBE:
            case NATIVE_CUBE:
                return EngineType.CUBE.name();
            case WEB_MIX:
            case TINY_HYBRID:
                return EngineType.COMP.name();
            default:
                return EngineType.WEB.name();
        }
    }
}
