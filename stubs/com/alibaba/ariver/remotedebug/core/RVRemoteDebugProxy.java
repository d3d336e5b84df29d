package com.alibaba.ariver.remotedebug.core;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's remote-debug proxy (the IDE debug server is a host); no member is called in this build. */
public interface RVRemoteDebugProxy extends Proxiable {
}
