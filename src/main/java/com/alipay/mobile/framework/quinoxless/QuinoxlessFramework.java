package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Starts the framework inside an app that has no framework launcher of its own: makes the launcher
 * agent for the Application, then runs the caller's preInit and postInit steps in order.
 */
public class QuinoxlessFramework {
    private static final String TAG = "QuinoxlessFramework";

    public interface OnInitListener {
        void preInit();

        void postInit();
    }

    public static void setup(Application application, OnInitListener listener) {
        LauncherApplicationAgent.getInstance();
        quinoxlessMode = true;
        LoggerFactory.getTraceLogger().info(TAG, "setup " + application.getPackageName());
        if (listener != null) {
            listener.preInit();
            listener.postInit();
        }
    }

    private static volatile boolean quinoxlessMode;

    /** Whether the framework was set up by setup, inside an app with no launcher of its own. */
    public static boolean isQuinoxlessMode() {
        return quinoxlessMode;
    }
}
