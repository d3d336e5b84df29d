package com.alibaba.ariver.commonability.device.jsapi.clipboard;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's clipboard proxy (the host registers it); no member is called in this build. */
public interface RVClipboardProxy extends Proxiable {
}
