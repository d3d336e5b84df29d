/*
 * Bridges the Muise debugger and the runtime. Outgoing messages go through a lazily created
 * handler. Incoming server messages are routed by method prefix and instance id to the native
 * bridges, directly or on an instance's JS thread. Connect and disconnect set a shared flag, the
 * engine's global debugger setting and native detail logging, and show or hide the id tag on each
 * live instance's main thread. Destroyed instances are skipped.
 */
package com.taobao.android.weex_framework.devtool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

public class MUSDevtoolAgent {
    /**
     * Written only by connect and disconnect; volatile so readers on other threads see the change
     * without locking.
     */
    private static volatile boolean DEV_CONNECT; // 是否Inspector连接

    /**
     * Created once by getInstance; volatile is what makes the double-checked lazy publish visible
     * across threads.
     */
    private static volatile MUSDevtoolHandler deubbgerHandler;

    /**
     * 获取Inspector实现,用于与服务端交互.
     */
    public static MUSDevtoolHandler getInstance() {
        // The first check skips the lock once the handler exists. The second check, under the lock
        // on the interface's class object, stops two threads that both saw null from each creating
        // a plugin.
        if (deubbgerHandler == null) {
            synchronized (MUSDevtoolHandler.class) {
                if (deubbgerHandler == null) {
                    deubbgerHandler = new MUSDevtoolPlugin();
                }
            }
        }
        return deubbgerHandler;
    }

    /**
     * 是否已与服务端连接
     */
    public static boolean isDevConnect() {
        return DEV_CONNECT;
    }

    /**
     * 发送消息
     */
    public static void executeSendMessage(String method, String param) {
        try {
            // Exceptions from the handler are printed and swallowed, so a failed send never
            // reaches the caller.
            getInstance().handleDebugMessage(method, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收服务端返回的消息
     */
    public static void onMessage(final String method, final JSONObject param) {
        try {
            // A null param throws here and is caught at the bottom, where it is logged instead of
            // propagating.
            final Integer instanceId = param.getInteger("instanceId");
            if (method == null || method.isEmpty()) {
                return;
            }

            // Methods with this 12-character prefix go to the native debug receiver with the
            // prefix removed, e.g. "Muise.debug.foo" becomes "foo". With an instance id, delivery
            // is posted to that instance's JS thread and dropped if the instance is unknown or
            // destroyed; without one it runs on the calling thread.
            if (method.startsWith("Muise.debug.")) {
                if (instanceId != null) {
                    final MUSDKInstance instance = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
                    if (instance != null && !instance.isDestroyed()) {
                        instance.postTaskToJs(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                MUSCommonNativeBridge.receiveDebugMsg(method.substring(12), param.toJSONString());
                            }
                        });
                    }
                } else {
                    MUSCommonNativeBridge.receiveDebugMsg(method.substring(12), param.toJSONString());
                }
                return;
            }
            // Without an instance id, the dump and template-replacement commands are handled here,
            // and any other method goes to the native global handler.
            if (instanceId == null) {
                switch (method) {
                    case "Muise.dumpAllInstance": {
                        // Asks each live instance to dump itself on its own JS thread by passing
                        // the per-instance dump command with an empty JSON object.
                        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
                            if (inst.isDestroyed()) {
                                continue;
                            }
                            final MUSDKInstance instance = (MUSDKInstance) inst;
                            instance.postTaskToJs(new RunnableEx() {
                                @Override
                                public void safeRun() throws Exception {
                                    MUSInstanceNativeBridge.debugHandleServerMsg(instance, "Muise.dumpInstance", "{}");
                                }
                            });
                        }
                        return;
                    }
                    case "Muise.setTemplateReplace": {
                        final String key = param.getString("key");
                        final String value = param.getString("value");
                        // An empty or missing value clears the replacement for this key by passing
                        // null instead of an empty string.
                        if (TextUtils.isEmpty(value)) {
                            MUSTemplateManager.getInstance().setLocalReplace(key, null);
                        } else {
                            MUSTemplateManager.getInstance().setLocalReplace(key, value);
                        }
                        return;
                    }
                    case "Muise.showAllTemplateReplace": {
                        // Only logs the current replacement map, pretty-printed; nothing is sent
                        // back to the server.
                        MUSLog.i("[Template]", "[Replace] current replacement: " + JSON.toJSONString(MUSTemplateManager.getInstance().getLocalReplaceSnapshot(), true));
                        return;
                    }
                    case "Muise.clearAllTemplateReplace": {
                        MUSTemplateManager.getInstance().clearLocalReplace();
                        return;
                    }
                    default: {
                        MUSCommonNativeBridge.debugHandleServerMsg(method, param.toJSONString());
                        return;
                    }
                }
            }
            // Any other method with an instance id is forwarded on that instance's JS thread; an
            // unknown or destroyed instance drops it without any message.
            final MUSDKInstance inst = (MUSDKInstance) MUSDKManager.getInstance().queryInstance(instanceId);
            if (inst != null && !inst.isDestroyed()) {
                inst.postTaskToJs(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        MUSInstanceNativeBridge.debugHandleServerMsg(inst, method, param.toJSONString());
                    }
                });
            }
        } catch (Exception e) {
            MUSLog.e("Debugger", "onMessage err", e);
        }
    }

    /**
     * 连接
     */
    public static void connect() {
        // Logging and the global flag are set first. The tag tasks are only posted to each
        // instance's main thread here, so the tags appear after this returns.
        MUSCommonNativeBridge.setDetailLogSwitch(true);
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "true");
        DEV_CONNECT = true;
        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
            if (inst.isDestroyed()) {
                continue;
            }
            final MUSDKInstance instance = (MUSDKInstance) inst;
            instance.postTaskToMain(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    instance.debugShowInstIdTag();
                }
            });
        }
    }

    /**
     * 断开
     */
    public static void disconnect() {
        // Runs roughly in reverse of connect: the flag clears first, then the engine setting,
        // native logging and the native server link, and the hide-tag tasks are posted last.
        DEV_CONNECT = false;
        MUSEngine.setUpGlobalConfig("is_debugger_connected", "false");
        MUSCommonNativeBridge.setDetailLogSwitch(false);
        MUSCommonNativeBridge.disconnectToServer();
        for (MUSInstance inst : MUSDKManager.getInstance().getAllInstance()) {
            if (inst.isDestroyed()) {
                continue;
            }
            final MUSDKInstance instance = (MUSDKInstance) inst;
            instance.postTaskToMain(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    instance.debugHideInstIdTag();
                }
            });
        }
    }
}
