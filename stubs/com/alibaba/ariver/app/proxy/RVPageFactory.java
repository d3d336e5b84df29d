package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's factory of page nodes (the integration registers its own); the container's page creation is a host not in this build, so no member is called. */
public interface RVPageFactory extends Proxiable {
}
