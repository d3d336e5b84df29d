package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's service of the React Native render engine (a host); no compiled code calls its members. */
public interface NXRnService extends Proxiable {
}
