/* Stand-in for the Weex 2 (MUS) render engine: entry of the page debugger (plug-ins over a debug connection). */
package com.taobao.android.weex_framework.chrome;

import android.app.Application;

import com.taobao.android.weex_framework.chrome.impl.XSDebugImpl;

import java.util.HashMap;
import java.util.Map;

public class XSDebugger {
    public interface XSDebuggerInterface {
        void init(Application context);
        void requirePlugin(String pluginName, Object scope, Map<String, Object> args);
        void releasePlugin(String pluginName, Object scope);
        void releasePlugin(Object scope);
        void notifyPlugin(String pluginName, Object scope, String event, String type, Map<String, Object> args);
        boolean connect(String uri);
        boolean isConnected();
        void disconnect();
        HashMap<String, String> getDefTemplateMap();
        void setDefTemplateMap(String key, String templateContent);
        boolean isDefTemplateDebug();
        HashMap<String, byte[]> getDxOriginalMap();
        void setDxOriginalMap(String key, byte[] bytes);
    }

    private static final XSDebuggerInterface INSTANCE = new XSDebugImpl();

    public static XSDebuggerInterface getInstance() {
        return INSTANCE;
    }
}
