package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app permission module's OAuth2 auth-code service (a sign-in host); no member is called in this build. */
public interface Oauth2AuthCodeService extends Proxiable {
}
