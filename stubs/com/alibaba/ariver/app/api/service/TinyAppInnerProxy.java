package com.alibaba.ariver.app.api.service;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy that tells the host's own (inner) mini-apps apart; the host sets it. */
public interface TinyAppInnerProxy extends Proxiable {
    boolean isInner(App app);
}
