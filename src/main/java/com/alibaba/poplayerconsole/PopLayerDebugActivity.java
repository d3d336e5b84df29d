package com.alibaba.poplayerconsole;

import android.app.Activity;

/**
 * The pop-layer debug screen; its switch is on while a debug session is started.
 */
public class PopLayerDebugActivity extends Activity {
    private static volatile boolean sStartDebug;

    public static boolean isStartDebug() {
        return sStartDebug;
    }

    public static void setStartDebug(boolean start) {
        sStartDebug = start;
    }
}
