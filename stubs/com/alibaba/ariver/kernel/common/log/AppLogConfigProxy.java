package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's proxy of the app log configuration (the host registers it); no member is called in this build. */
public interface AppLogConfigProxy extends Proxiable {
}
