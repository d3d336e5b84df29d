/* Stand-in for the Weex 2 (MUS) render engine: the native node types pages may use. No type is registered in this app. */
package com.taobao.android.weex_framework.ui;

import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;

import java.util.concurrent.ConcurrentHashMap;

public class UINodeRegistry {
    private static final ConcurrentHashMap<String, SimpleComponentHolder> PLATFORM_VIEWS = new ConcurrentHashMap<>();

    public static SimpleComponentHolder getPlatformViewHolder(String type) {
        return type == null ? null : PLATFORM_VIEWS.get(type);
    }

    public static boolean requireUINode(MUSValue type) {
        return type != null && PLATFORM_VIEWS.containsKey(type.getStringValue());
    }
}
