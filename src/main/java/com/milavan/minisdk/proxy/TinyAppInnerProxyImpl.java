package com.milavan.minisdk.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;

/**
 * The mini-programs this SDK opens are not the container maker's own, so none counts as inner.
 */
public class TinyAppInnerProxyImpl implements TinyAppInnerProxy {
    @Override
    public boolean isInner(App app) {
        return false;
    }
}
