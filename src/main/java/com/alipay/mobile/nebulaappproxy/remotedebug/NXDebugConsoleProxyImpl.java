/*
 * Implements the Ariver debug-console proxy. It stores toggle-button visibility per app in the KV
 * storage proxy, sizes the console from the activity's display metrics, and builds the console
 * view asynchronously from a single page created for a fixed appId. The created page reaches the
 * caller through the ConsoleViewCreateCallback.
 */
package com.alipay.mobile.nebulaappproxy.remotedebug;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.ConsoleViewCreateCallback;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.singlepage.SinglePageCallback;
import com.alipay.mobile.nebula.singlepage.SinglePageUtils;
import com.alipay.mobile.nebula.util.H5DeviceHelper;
import com.alipay.mobile.nebulax.integration.mpaas.R;

public class NXDebugConsoleProxyImpl implements RVDebugConsoleProxy {
    @Override
    public void setToggleButtonVisible(String appId, boolean visible) {
        // Visibility is stored as the text "true" or "false", in the appId's namespace under the
        // key toggle_button_visible.
        RVProxy.get(KVStorageProxy.class).putString(appId , "toggle_button_visible" , String.valueOf(visible));
    }

    @Override
    public boolean getToggleButtonVisible(String appId) {
        String visible = RVProxy.get(KVStorageProxy.class).getString(appId , "toggle_button_visible");
        // Boolean.parseBoolean gives false for a missing value, so the button counts as hidden
        // until it has been set.
        return Boolean.parseBoolean(visible);
    }

    @Override
    public int getDebugConsoleViewHeight(Activity containerContext) {
        return calculateConsoleHeight(containerContext);
    }


    /**
     * A null activity yields MATCH_PARENT. Otherwise, the height is 75% of the display height, and
     * in landscape it is capped at the width whenever the height is not smaller. For example, 1080
     * wide by 1920 high gives 1440 in portrait, and in landscape the height is clamped to 1080,
     * which gives 810.
     */
    private static int calculateConsoleHeight(Activity activity) {
        if (activity == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        String orientation = H5DeviceHelper.getOrientation(activity);
        DisplayMetrics displayM = activity.getResources().getDisplayMetrics();
        RVLogger.d("NebulaX.AriverInt:NXDebugConsoleProxyImpl", "getDebugPanelHeight orientation: " + orientation);

        int realHeight = displayM.heightPixels;
        int realWidth = displayM.widthPixels;
        if ("landscape".equals(orientation) && realHeight >= realWidth) {
            realHeight = realWidth;
        }
        RVLogger.d("NebulaX.AriverInt:NXDebugConsoleProxyImpl", "getDebugPanelHeight realHeight: " + realHeight);
        return (int) (0.75 * realHeight);
    }

    @Override
    public void initConsoleView(Activity activity, long consoleHostAppStartToken, final ConsoleViewCreateCallback viewCallback) {

        Bundle bundle = new Bundle();
        // The host app's start token is passed in the bundle along with the fixed appId used for
        // the console page.
        bundle.putLong("consoleHostAppStartToken" , consoleHostAppStartToken);
        bundle.putString("appId" , "68687029");
        // Page creation is asynchronous, so the callback fires later. If the page comes back null,
        // viewCallback is never called.
        SinglePageUtils.createPageAsync(activity, bundle, null, new SinglePageCallback() {
            @Override
            public void onPageCreate(Page page) {
                if (page != null){
                    DebugConsoleView debugConsoleView = new DebugConsoleView(page);
                    if (viewCallback != null) {
                        viewCallback.onConsoleViewCreated(debugConsoleView);
                    }
                }
            }
        });

    }

    @Override
    public int getConsoleToggleButtonColor(Activity activity) {
        // The color comes from the activity's resources, so the activity must not be null.
        return activity.getResources().getColor(R.color.console_toggle_button_background);
    }
}
