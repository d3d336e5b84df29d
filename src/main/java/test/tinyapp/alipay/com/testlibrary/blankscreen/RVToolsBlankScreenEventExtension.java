/*
 * Subscribes to the "h5PageAbnormal" event and, when enabled, hands that event's params to the
 * BlankScreenPoint extension built for the current page. Dispatch is enabled only when the app's
 * start params carry "RVToolsDispatchBlankScreenEvent" set to "YES", ignoring case.
 * executeSendEvent returns false on every path, whether or not it dispatched.
 */
package test.tinyapp.alipay.com.testlibrary.blankscreen;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.integration.base.extensions.BaseEventExtension;

import java.util.Set;

public class RVToolsBlankScreenEventExtension extends BaseEventExtension {

    @Override
    public void onPrepare(Set<String> events) {
        /**
         * 监听h5的白屏事件
         */
        events.add("h5PageAbnormal");
    }

    @Override
    public boolean executeSendEvent(String event, JSONObject params) {
        // The flag is read again on every event, so each call reflects the current page and app.
        if (!isBlankScreenDispatchEnabled()) {
            return false;
        }
        /**
         * 将白屏事件分发给BlankScreenPoint
         */
        BlankScreenPoint blankScreenPoint = ExtensionPoint.as(BlankScreenPoint.class).node(getPage()).create();
        if (blankScreenPoint != null) {
            blankScreenPoint.onBlankScreen(getPage(), params);
        }
        return false;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * A missing page, missing app or absent flag gives false, and any Throwable during the lookup
     * is swallowed and also treated as disabled.
     */
    private boolean isBlankScreenDispatchEnabled() {
        try {
            Page page = getPage();
            if (page != null && page.getApp() != null) {
                String dispatchFlag = BundleUtils.getString(page.getApp().getStartParams(),
                        "RVToolsDispatchBlankScreenEvent", "");
                if ("YES".equalsIgnoreCase(dispatchFlag)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
