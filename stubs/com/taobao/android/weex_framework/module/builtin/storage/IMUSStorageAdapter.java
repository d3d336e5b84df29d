/* Stand-in for the Weex 2 (MUS) render engine: the storage behind the page storage module. */
package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

public interface IMUSStorageAdapter {
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    void getItems(String origin, OnResultReceivedListener listener);
}
