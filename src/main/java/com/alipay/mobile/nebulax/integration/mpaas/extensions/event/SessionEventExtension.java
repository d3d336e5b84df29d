/*
 * Handles the "exitSession" event for the current page. The session ends only when the page's app
 * is a NebulaApp. In that case the app's session is exited, the render is sent a titleCloseClick
 * event, and a page-abnormal log is recorded unless configuration turns it off. The result is true
 * only in that case; without a page, or with another app type, nothing happens and false is
 * returned.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions.event;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.integration.base.extensions.BaseEventExtension;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.Set;

public class SessionEventExtension extends BaseEventExtension {

    @Override
    public void onPrepare(Set<String> SUPPORTED_EVENTS) {
        SUPPORTED_EVENTS.add("exitSession");
    }

    @Override
    public boolean executeSendEvent(String event, JSONObject params) {
        RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "executeSendEvent，event = " + event + ", param = " + params);
        Page page = getPage();
        if (page == null) {
            return false;
        }
        App app = page.getApp();
        if (app instanceof NebulaApp) {
            NebulaApp nebulaApp = (NebulaApp) app;
            // The session is exited before the render is notified and before the abnormal log is
            // recorded.
            nebulaApp.exitSession();

            sendTitleCloseClick(page);

            String logPageAbnormal = NXResourceUtils.getConfig("h5_logPageAbnormalBeforeAppExit");
            // Logging is skipped only when the config equals "no", ignoring case. A missing config
            // (null) or any other value still logs.
            if (!"no".equalsIgnoreCase(logPageAbnormal)) {
                RVProxy.get(EventTracker.class).logPageAbnormal(page);
            }
            return true;
        }
        return false;
    }

    /**
     * 向 render 发送不带参数的 titleCloseClick 事件。
     */
    private static void sendTitleCloseClick(Page page) {
        // The null check guards other callers; executeSendEvent has already ruled out a null page
        // here.
        if (page == null) {
            RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "sendTitleCloseClick page null.");
            return;
        }
        Render render = page.getRender();
        if (render == null) {
            RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "sendTitleCloseClick render null.");
            return;
        }
        RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "sendTitleCloseClick");
        // The event is sent with null data and a null callback, so nothing comes back from the
        // render.
        EngineUtils.sendToRender(render, "titleCloseClick", null, null);
    }

    @Override
    public void onInitialized() {
        RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "onInitialized");
    }

    /**
     * Only logs; the extension keeps no state to clean up.
     */
    @Override
    public void onFinalized() {
        RVLogger.d("NebulaX.AriverInt:SessionEventExtension", "onFinalized");
    }
}
