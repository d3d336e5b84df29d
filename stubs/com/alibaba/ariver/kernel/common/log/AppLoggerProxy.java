package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's proxy that writes app logs (the host registers it); no member is called in this build. */
public interface AppLoggerProxy extends Proxiable {
}
