package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app permission module's JS API permission of embedded web views (the host registers it); no member is called in this build. */
public interface EmbedWebViewJsApiPermissionProxy extends Proxiable {
}
