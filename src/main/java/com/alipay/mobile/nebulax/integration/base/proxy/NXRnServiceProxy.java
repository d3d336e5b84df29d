package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alipay.mobile.nebulax.engine.api.proxy.NXRnService;

/** The React Native engine service; no app is rendered with that engine in this build, nothing calls it. */
public class NXRnServiceProxy implements NXRnService {
}
