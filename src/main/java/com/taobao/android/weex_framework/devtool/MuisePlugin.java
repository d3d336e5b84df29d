/*
 * Acts as the Muise debug plugin. On connect it turns on logging, installs itself as the devtool
 * listener, marks the agent connected and has templates skip md5 checks. Incoming messages go to
 * the agent, except toasts, which are shown locally. Outgoing debug messages go out through the
 * plugin's server. Disconnect restores the earlier log switch, disconnects the agent and clears
 * the listener.
 */
package com.taobao.android.weex_framework.devtool;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

public class MuisePlugin extends AbsXSPlugin implements MUSDevtoolHandler {

    private boolean mLogOpen;

    @Override
    public int getStickyMsgCacheSize() {
        return 0;
    }

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public XSPluginInfo onCreate(final Object page, final Map<String, Object> extra) {
        return new XSPluginInfo("Muise", null, null);
    }

    @Override
    public void onConnect() {
        // Saves the earlier log switch so onDisconnect can put it back.
        mLogOpen = MUSLog.isOpen();
        MUSLog.setOpen(true);
        MUSLog.sPerfLog = true;
        MUSDevtoolPlugin.LISTENER = this;
        MUSDevtoolPlugin.DEBUG_HINT = true;
        MUSDevtoolAgent.connect();
        MUSTemplateManager.getInstance().setSkipCheckMd5(true);
        MUSLog.makeToast("Muise Debug模式关闭缓存和md5校验");
        XSNetworkDevTool.onConnected(this);
    }

    @Override
    public boolean isShowDebugHint() {
        return true;
    }

    @Override
    public void onMessage(final XSMessage message) {
        final String method = message.getMethod();
        // Base.toast is shown on the device from its msg field; every other method goes to the
        // agent's router.
        if ("Base.toast".equals(method)) {
            MUSLog.makeToast(message.getParams().getString("msg"));
        } else {
            MUSDevtoolAgent.onMessage(method, message.getParams());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDisconnect() {
        MUSLog.setOpen(mLogOpen);
        MUSDevtoolAgent.disconnect();
        MUSDevtoolPlugin.LISTENER = null;
        XSNetworkDevTool.onDisconnect();
    }

    @Override
    public void onNotified(final String name, final String arg, final Map<String, Object> data) {

    }

    @Override
    public String[] registerMethod() {
        // Each entry matches a branch in MUSDevtoolAgent.onMessage or the toast case above, except
        // Muise.dumpCallback and Muise.setupGlobalConfig, which reach the native handlers through
        // the agent's default paths.
        return new String[]{"Muise.debug.*", "Muise.dumpAllInstance", "Muise.dumpCallback", "Base.toast", "Muise.setupGlobalConfig", "Muise.setTemplateReplace", "Muise.showAllTemplateReplace", "Muise.clearAllTemplateReplace"};
    }

    @Override
    public void handleDebugMessage(String method, String jsonObj) {
        // The string is parsed back into a JSON object here because the server's send method takes
        // objects.
        getServer().sendMsg(method, JSONObject.parseObject(jsonObj));
    }

    @Override
    public boolean isConnected() {
        return getServer().isConnected();
    }
}
