package com.alipay.mobile.nebulax.resource.api.permission;

import com.alibaba.ariver.app.api.permission.MagicOptionsControlProxy;

/** The container's control of URL magic options, registered by MpaasManifest; no compiled code calls the proxy's members. */
public class H5MagicOptionsControlProxyImpl implements MagicOptionsControlProxy {
}
