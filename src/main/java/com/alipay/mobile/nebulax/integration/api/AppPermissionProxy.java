package com.alipay.mobile.nebulax.integration.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The integration's proxy of an app's permission configuration; no member is called in this build. */
public interface AppPermissionProxy extends Proxiable {
}
