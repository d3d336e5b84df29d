package com.alibaba.ariver.app.api.service;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's keep-alive proxy of background mini-apps. */
public interface RVTinyAppKeepAliveProxy extends Proxiable {
    boolean register(String appId, String componentName);

    boolean heartbeat(String appId, String componentName);

    boolean release(String appId, String componentName);
}
