package com.alipay.mobile.tinyappcommon.storage;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the mini-app common in-memory store: the page of the open debug panel, if any. */
public class TinyAppStorage {
    private static final TinyAppStorage INSTANCE = new TinyAppStorage();
    private H5Page debugPanelH5Page;

    public static TinyAppStorage getInstance() {
        return INSTANCE;
    }

    public H5Page getDebugPanelH5Page() {
        return debugPanelH5Page;
    }
}
