/*
 * Manages one debugger connection: run opens it, and the connection reports back through
 * onConnect, onDisconnect and onServerMsg, which forward events to the XSDebugImpl. Outgoing
 * messages are wrapped as JSON with a type, a sequential msgId and a pluginId. Sticky messages
 * sent before the connection opens are queued and then flushed by onConnect. Messages sent with a
 * callback store it under their msgId, so a later reply can be routed back and the entry removed.
 * Shared state is guarded by this object's lock, while mConnected is volatile so quick checks can
 * run outside it.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.app.Application;
import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.LinkedList;

class XSConnectManager {

    private static final boolean VERBOSE = false;
    private final XSDebugImpl mXSDebug;
    private final Application mContext;
    /**
     * Set from run until onDisconnect or disconnectAll; while it is non-null, run refuses to start
     * another connection.
     */
    private XSConnect mCurrentConnect;
    private volatile boolean mConnected;
    /**
     * Serialized sticky messages waiting for onConnect, touched only while holding this object's
     * lock.
     */
    private LinkedList<String> mStickyMsgPool = new LinkedList<>();
    /**
     * Maps an outgoing msgId to the sending plugin's id and its callback until a matching reply
     * arrives.
     */
    private SparseArray<Pair<Integer, XSMsgCallback>> mCallbacks = new SparseArray<>();
    private int mMsgId = 0;

    public XSConnectManager(XSDebugImpl xsDebug, Application context) {
        mXSDebug = xsDebug;
        mContext = context;
    }

    public void run(String url) {
        XSConnect conn;
        synchronized (this) {
            // Checking mCurrentConnect as well as mConnected also blocks a second run while the
            // first connection is still opening.
            if (isConnect() || mCurrentConnect != null) {
                Log.e("XSDebugger", "Duplicated connection");
                return;
            }
            try {
                mCurrentConnect = conn = new XSConnect(url, this);
            } catch (Exception e) {
                MUSLog.makeToast("Debugger连接失败, server可能不可用");
                Log.e("XSDebugger", "Create debug connection error", e);
                return;
            }
        }
        // The local copy is used because mCurrentConnect can be cleared by another thread once the
        // lock is released.
        conn.run();
    }

    public boolean isConnect() {
        return mConnected;
    }

    public void replyMsg(int msgId, JSONObject msgResult) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't replyMsg, not connected");
            return;
        }
        JSONObject msgData = new JSONObject();
        msgData.put("type", "reply");
        msgData.put("msgId", msgId);
        msgData.put("result", msgResult);
        String msgStr = msgData.toJSONString();
        synchronized (this) {
            // Rechecked under the lock because onDisconnect may have cleared mCurrentConnect since
            // the first check.
            if (!isConnect()) {
                Log.w("XSDebugger", "Can't replyMsg, not connected");
                return;
            }
            mCurrentConnect.send(msgStr);
        }
    }

    public void sendMsg(XSPluginInfo pluginInfo, String method, JSONObject params) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't sendMsg, not connected");
            return;
        }
        sendMsgInternal(pluginInfo.getId(), method, params);
    }

    public void sendMsgSticky(XSPluginInfo pluginInfo, String method, JSONObject params) {
        // There is no connection check here, so sticky messages are queued while disconnected
        // instead of being dropped.
        sendMsgInternal(pluginInfo.getId(), method, params, true);
    }

    public synchronized void sendMsgWithCallback(XSPluginInfo pluginInfo, String method, JSONObject params, XSMsgCallback callback) {
        if (!isConnect()) {
            Log.w("XSDebugger", "Can't sendMsgWithCallback, not connected");
            return;
        }
        int serverMsgId = sendMsgInternal(pluginInfo.getId(), method, params);
        // The whole method holds the lock and onServerMsg is synchronized, so a reply cannot be
        // handled before this entry exists.
        mCallbacks.put(serverMsgId, Pair.create(pluginInfo.getId(), callback));
    }

    private int sendMsgInternal(int pluginInfo, String method, JSONObject params) {
        return sendMsgInternal(pluginInfo, method, params, false);
    }

    private int sendMsgInternal(int pluginInfo, String method, JSONObject params, boolean sticky) {
        return sendRawInternal(pluginInfo, "message", method, params, sticky);
    }

    private int sendRawInternal(int pluginId, String type, String method, JSONObject params, boolean sticky) {
        // Non-sticky messages are dropped while disconnected, but they still consume an id so the
        // caller gets a value back.
        if (!isConnect() && !sticky) {
            Log.d("XSDebugger", "Can't send msg not sticky while not connected:" + method);
            return makeMsgId();
        }
        int serverMsgId = makeMsgId();
        JSONObject msgData = new JSONObject();
        msgData.put("type", type);
        msgData.put("msgId", serverMsgId);
        msgData.put("pluginId", pluginId);
        if (method != null) {
            msgData.put("method", method);
        }
        if (params != null) {
            msgData.put("params", params);
        }
        String msgStr = msgData.toJSONString();
        synchronized (this) {
            if (isConnect()) {
                mCurrentConnect.send(msgStr);
            } else {
                // sticky messages are kept until the connection opens
                mStickyMsgPool.add(msgStr);
            }
        }
        return serverMsgId;
    }

    /**
     * Ids start at 0 and rise by one per call, dropped sends included; the int wraps around on
     * overflow.
     */
    private synchronized int makeMsgId() {
        return mMsgId++;
    }

    synchronized void onConnect() {
        mConnected = true;
        mXSDebug.onConnect();
        // Flushed in queue order: sticky A then B queued while disconnected are sent as A, B right
        // after mConnected becomes true.
        for (String msgStr : mStickyMsgPool) {
            mCurrentConnect.send(msgStr);
        }
        mStickyMsgPool.clear();
    }

    synchronized void onDisconnect() {
        mConnected = false;
        mXSDebug.onDisconnect();
        // Clearing the reference lets a later run open a new connection.
        mCurrentConnect = null;
    }

    synchronized void onServerMsg(String message) {
        try {
            JSONObject msg = JSON.parseObject(message);
            // A reply to a message sent with a callback carries that message's msgId and result.
            if ("reply".equals(msg.getString("type"))) {
                int replyMsgId = msg.getIntValue("msgId");
                // A reply whose msgId is unknown or already answered finds no entry and is
                // ignored; a missing msgId reads as 0.
                Pair<Integer, XSMsgCallback> callback = mCallbacks.get(replyMsgId);
                if (callback != null) {
                    mCallbacks.remove(replyMsgId);
                    mXSDebug.onReply(callback.first, callback.second, msg.getJSONObject("result"));
                }
                return;
            }
            String method = msg.getString("method");
            JSONObject params = msg.getJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            // Server-initiated messages carry msgId inside params rather than at the top level;
            // when it is absent, 0 is passed on.
            Integer msgId = params.getInteger("msgId");
            mXSDebug.onServerMessage(msgId != null ? msgId : 0, method, params);
        } catch (Exception e) {
            Log.e("XSDebugger", "Parse msg error", e);
        }
    }

    /**
     * Closes and forgets the connection without calling mXSDebug.onDisconnect, unlike the
     * connection-driven onDisconnect path.
     */
    public synchronized void disconnectAll() {
        if (mCurrentConnect != null) {
            mCurrentConnect.close();
            mCurrentConnect = null;
            mConnected = false;
        }
    }


    public void registerPlugin(XSPluginInfo xsPluginInfo) {

    }

    public void unregisterPlugin(int id) {

    }

}
