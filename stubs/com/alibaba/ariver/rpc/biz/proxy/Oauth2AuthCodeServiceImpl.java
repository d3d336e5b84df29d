package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;

/** Stand-in for the mini-app container's OAuth2 auth-code service (a sign-in host); no member is called in this build. */
public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {
}
