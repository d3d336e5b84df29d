package com.alipay.mobile.nebulaengine.facade.utils;

import com.alibaba.ariver.engine.api.Render;
import com.alipay.mobile.nebulax.engine.api.EngineType;

/**
 * Stand-in for the container engine facade's lookup of a render by engine and instance ids. The
 * renders are the engines' (hosts not in this build), so none is found.
 */
public class NXViewUtils {
    public static Render getNXViewById(EngineType engineType, String appInstanceId, String pageInstanceId) {
        return null;
    }
}
