package com.alipay.mobile.tinyappcommon.storage;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * Stand-in for the mini-app common storage of the debug panel (vConsole) page: the panel is a host
 * view not in this build, so there is none.
 */
public class TinyAppStorage {
    private static final TinyAppStorage INSTANCE = new TinyAppStorage();

    public static TinyAppStorage getInstance() {
        return INSTANCE;
    }

    public H5Page getDebugPanelH5Page() {
        return null;
    }
}
