package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's dialog service (the host registers it); no member is called in this build. */
public interface DialogService extends Proxiable {
}
