package com.alipay.mobile.nebulax.resource.impl;

import com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy;

/** Stands in for the container's mini-app proxy of the resource layer, registered by MpaasManifest; its interface has no members. */
public class NebulaTinyProxyImpl implements NXResourceTinyProxy {
}
