package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy;

/** The clipboard proxy; nothing calls it in this build. */
public class NebulaClipboardProxy implements RVClipboardProxy {
}
