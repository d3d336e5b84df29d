package com.alibaba.ariver.engine.common.track;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's tracker told of each JS API call and its result. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.track.NXKeyJSAPITracker")
public interface JSAPIEventTrackerProxy extends Proxiable {
    void trackKeyJSAPIInvoke(NativeCallContext nativeCallContext);

    void trackKeyJSAPIResult(NativeCallContext nativeCallContext, JSONObject result);
}
