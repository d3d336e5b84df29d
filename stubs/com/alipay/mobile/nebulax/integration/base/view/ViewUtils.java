package com.alipay.mobile.nebulax.integration.base.view;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/** Stand-in for the container integration's view switches. */
public class ViewUtils {
    /** Whether pages are measured to the screen up front (config ta_fragmentOpt, off by default). */
    public static boolean fragmentOptEnabled() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService != null && configService.getConfigBoolean("ta_fragmentOpt", false);
    }

    /** Hides the navigation bar of the window until the user swipes it back. */
    public static void hideNavigatorBar(android.view.Window window) {
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
