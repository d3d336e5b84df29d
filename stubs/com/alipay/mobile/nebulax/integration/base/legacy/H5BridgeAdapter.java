package com.alipay.mobile.nebulax.integration.base.legacy;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;

/** Stand-in for the container integration's legacy bridge of a page: calls go to the bridge bound with the page's render, none before. */
public class H5BridgeAdapter implements H5Bridge {
    private H5Bridge target;

    public void bindTarget(BaseNebulaRender render, H5Bridge bridge) {
        this.target = bridge;
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        if (target != null) {
            target.sendToWeb(action, param, callback);
        }
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext context) {
        if (target != null) {
            target.sendToNative(event, context);
        }
    }
}
