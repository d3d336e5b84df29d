package com.alipay.mobile.nebulax.integration.base.points;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

/** Stand-in for the container's extension point where an app's extensions may take a JS API call over (true). */
public interface JsapiInterceptPoint extends Extension {
    boolean intercept(Permission permission, NativeCallContext context, BridgeResponseHelper helper, Page page);
}
