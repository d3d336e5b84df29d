package com.alipay.mobile.nebulax.resource.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The proxy that answers mini-app questions of the resource layer; no compiled code calls its members yet. */
public interface NXResourceTinyProxy extends Proxiable {
}
