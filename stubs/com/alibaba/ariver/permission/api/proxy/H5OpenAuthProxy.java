package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app permission module's open-auth (OAuth) proxy (a sign-in host); no member is called in this build. */
public interface H5OpenAuthProxy extends Proxiable {
}
