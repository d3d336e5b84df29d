/* Stand-in for the Weex 2 (MUS) render engine: makes the root view of the platform renderer. Without the native
 * renderer there is none, and the instance falls back to a plain view. */
package com.taobao.android.weex_framework.ui;

import android.view.View;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MUSViewManager {
    private static final MUSViewManager INSTANCE = new MUSViewManager();

    public static MUSViewManager getInstance() {
        return INSTANCE;
    }

    public View createMUSView(MUSDKInstance instance) {
        return null;
    }
}
