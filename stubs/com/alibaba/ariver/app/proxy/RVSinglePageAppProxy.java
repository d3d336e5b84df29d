package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy of single-page apps (the host registers it); no member is called in this build. */
public interface RVSinglePageAppProxy extends Proxiable {
}
