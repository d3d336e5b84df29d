package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy;

/** JS API permission of embedded web views; nothing asks it in this build. */
public class EmbedWebViewJsApiPermissionProxyImpl implements EmbedWebViewJsApiPermissionProxy {
}
