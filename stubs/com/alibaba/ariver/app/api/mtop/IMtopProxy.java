package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import mtopsdk.mtop.intf.Mtop;

/** Stand-in for the mini-app container's gateway (mtop) proxy: which gateway instance serves a request. */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.mtop.NebulaMtopProxyImpl")
public interface IMtopProxy extends Proxiable {
    Mtop getMtopInstance(String env, SendMtopParams params);
}
