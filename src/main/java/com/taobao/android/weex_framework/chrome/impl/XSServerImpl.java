/*
 * Gives one plugin a server handle. Each send method queues its work on the debug object's
 * background runner, where the connect manager sends the message tagged with this plugin's info.
 * The connection check reads the connect manager directly, without queuing.
 */
package com.taobao.android.weex_framework.chrome.impl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSServer;
import com.taobao.android.weex_framework.util.RunnableEx;

public class XSServerImpl implements XSServer {

    private final XSDebugImpl mXsDebug;
    private final AbsXSPlugin mPlugin;
    private final XSConnectManager mConnectManager;

    private final int mCacheSize;

    XSServerImpl(XSDebugImpl xsDebug, AbsXSPlugin plugin, XSConnectManager manager) {
        mXsDebug = xsDebug;
        mPlugin = plugin;
        mConnectManager = manager;
        // The sticky cache size is read once here, so later changes in the plugin are not picked
        // up.
        mCacheSize = plugin.getStickyMsgCacheSize();
    }

    @Override
    public boolean isConnected() {
        return mConnectManager.isConnect();
    }

    @Override
    public void sendMsg(final String method, final JSONObject params) {
        // Returns before the message is sent; the plugin's info is read on the background thread
        // at send time, not at call time.
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsg(mPlugin.getInfo(), method, params);
            }
        });
    }

    @Override
    public void sendMsgSticky(final String method, final JSONObject params) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsgSticky(mPlugin.getInfo(), method, params);
            }
        });
    }

    @Override
    public void sendMsgWithCallback(final String method, final JSONObject params, final XSMsgCallback msgCallback) {
        mXsDebug.runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.sendMsgWithCallback(mPlugin.getInfo(), method, params, msgCallback);
            }
        });
    }
}
