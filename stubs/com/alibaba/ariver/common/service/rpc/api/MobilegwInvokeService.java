package com.alibaba.ariver.common.service.rpc.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's mobile gateway invoke service (a network gateway host); no member is called in this build. */
public interface MobilegwInvokeService extends Proxiable {
}
