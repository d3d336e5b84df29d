/* Stand-in for the Weex 2 page debugger: base of a debugger plug-in. The debugger drives it through the
 * dispatch methods; the plug-in answers through its server. */
package com.taobao.android.weex_framework.chrome;

import java.util.Map;

public abstract class AbsXSPlugin {
    private XSPluginInfo info;
    private XSServer server;

    public final XSPluginInfo create(Object scope, Map<String, Object> args) {
        info = onCreate(scope, args);
        return info;
    }

    public final void destroy() {
        onDestroy();
    }

    public final void dispatchConnect() {
        onConnect();
    }

    public final void dispatchDisconnect() {
        onDisconnect();
    }

    public final void dispatchMessage(XSMessage message) {
        onMessage(message);
    }

    public final void notified(String event, String type, Map<String, Object> args) {
        onNotified(event, type, args);
    }

    public XSPluginInfo getInfo() {
        return info;
    }

    public void setServer(XSServer server) {
        this.server = server;
    }

    public XSServer getServer() {
        return server;
    }

    public abstract int getStickyMsgCacheSize();

    public abstract boolean isMainThread();

    public abstract XSPluginInfo onCreate(Object scope, Map<String, Object> extra);

    public abstract void onConnect();

    public abstract void onMessage(XSMessage message);

    public abstract void onDestroy();

    public abstract void onDisconnect();

    public abstract void onNotified(String name, String arg, Map<String, Object> data);

    public abstract String[] registerMethod();
}
