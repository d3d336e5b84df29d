/*
 * Implements the debugger entry point: it resolves a scanned URI into a WebSocket address, runs
 * the connection on a dedicated thread through XSConnectManager, and hosts the debug plugins that
 * talk to the server. Plugins live in three indexes that must stay in step (by scope and name, by
 * numeric id, and by handled method), so every release removes a plugin from all three. Server
 * messages, connect and disconnect events, replies and notifications are routed to plugins and run
 * on the main thread or a background handler, according to each plugin's isMainThread. Methods
 * that change the registry are synchronized on this instance.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class XSDebugImpl implements XSDebugger.XSDebuggerInterface {
    private static final String LOG_TAG = "XSDebugger";
    /**
     * Non-null while a socket thread runs; it clears itself when XSConnectManager.run returns,
     * which is what permits a new connection.
     */
    private volatile Thread mWebSocketThread;
    private XSConnectManager mConnectManager;
    /**
     * Next plugin id, handed out by makePlugin and only ever incremented.
     */
    private int mPluginId = 0;
    /**
     * Maps a scope object to plugin name, then to info and instance; a name exists at most once
     * per scope.
     */
    private Map<Object, Map<String, Pair<XSPluginInfo, AbsXSPlugin>>> mPluginMap = new HashMap<>();
    private SparseArray<AbsXSPlugin> mIdPluginMap = new SparseArray<>();
    /**
     * Maps a method name to the plugins that registered it, in registration order; a plugin
     * appears under each method it returned from registerMethod.
     */
    private HashMap<String, List<AbsXSPlugin>> mMethodPluginMap = new HashMap<>();
    private Application mContext;
    private volatile boolean mConnected = false;
    /**
     * Template contents keyed by name; any entry turns isDefTemplateDebug on.
     */
    private HashMap<String, String> mDxDefPageMap = new HashMap<>();
    private HashMap<String, byte[]> mDxOriginalMap = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final IMUSHandler mBgHandler = new AsyncHandler(true);

    public void runForPlugin(final AbsXSPlugin plugin, RunnableEx tRunnable) {
        // Tags the task with the plugin name and scope before picking the thread the plugin asked
        // for.
        tRunnable.setTag(plugin.getInfo().getPluginName() + ":" + plugin.getInfo().getScopeInfo());
        if (plugin.isMainThread()) {
            runInMain(tRunnable);
        } else {
            runInBg(tRunnable);
        }
    }

    public void runInMain(RunnableEx tRunnable) {
        // Runs at once when already on the main thread, otherwise posts to it; runInBg below does
        // the same for the background looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(tRunnable);
        } else {
            tRunnable.run();
        }
    }

    public void runInBg(RunnableEx tRunnable) {
        if (Looper.myLooper() != mBgHandler.getLooper()) {
            mBgHandler.post(tRunnable);
        } else {
            tRunnable.run();
        }
    }

    @Override
    public synchronized void init(Application context) {
        mContext = context;
        mConnectManager = new XSConnectManager(this, context);
    }

    @Override
    public synchronized void requirePlugin(String pluginName, Object scope, Map<String, Object> args) {
        // Checked before the scope map is touched, so an unknown name leaves no empty scope entry
        // behind.
        Class<? extends AbsXSPlugin> pluginCls = XSDebugRegistry.getPluginClass(pluginName);
        if (pluginCls == null) {
            Log.e(LOG_TAG, String.format("Plugin '%s' not registered", pluginName));
            return;
        }
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopeMap = mPluginMap.get(scope);
        if (scopeMap == null) {
            scopeMap = new HashMap<>();
            mPluginMap.put(scope, scopeMap);
        }
        Pair<XSPluginInfo, AbsXSPlugin> pair = scopeMap.get(pluginName);
        // A second request for the same name in the same scope is ignored and keeps the existing
        // instance and id.
        if (pair != null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is already create under scope: %s", pluginName, scope));
            return;
        }

        final Pair<XSPluginInfo, AbsXSPlugin> finalPair = pair = makePlugin(pluginName, scope, args);
        if (pair == null) {
            return;
        }
        scopeMap.put(pluginName, pair);
        mIdPluginMap.put(pair.first.getId(), pair.second);
        // The plugin is indexed under each method it returns; a null array means it receives no
        // server messages.
        String[] methods = pair.second.registerMethod();
        if (methods != null) {
            for (String method : methods) {
                List<AbsXSPlugin> pluginQueue = mMethodPluginMap.get(method);
                if (pluginQueue == null) {
                    pluginQueue = new LinkedList<>();
                    mMethodPluginMap.put(method, pluginQueue);
                }
                pluginQueue.add(pair.second);
            }
        }
        // Announced now only if already connected; otherwise onConnect registers every indexed
        // plugin when the link opens.
        if (mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(finalPair.first);
                }
            });
        }
    }

    @Override
    public synchronized void releasePlugin(String pluginName, Object parent) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopeMap;
        Pair<XSPluginInfo, AbsXSPlugin> pluginPair;
        // Returns quietly when the scope or name is unknown, so releasing twice does nothing the
        // second time.
        if ((scopeMap = mPluginMap.get(parent)) == null || (pluginPair = scopeMap.remove(pluginName)) == null) {
            return;
        }
        final AbsXSPlugin plugin = pluginPair.second;
        mIdPluginMap.remove(pluginPair.first.getId());
        // Removed from every method list, since the plugin may have registered several methods.
        for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
            List<AbsXSPlugin> queue = entry.getValue();
            if (queue != null) {
                queue.remove(plugin);
            }
        }
        // Destroyed on the plugin's own thread after it is unlinked from the indexes, so later
        // lookups by id or method no longer find it.
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.destroy();
            }
        });
        if (this.mConnected) {
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.unregisterPlugin(plugin.getInfo().getId());
                }
            });
        }
    }

    @Override
    public synchronized void notifyPlugin(String pluginName, Object scope, final String event, final String type, final Map<String, Object> args) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopeMap;
        Pair<XSPluginInfo, AbsXSPlugin> pair;
        // Notifications for an unknown scope or plugin are dropped silently.
        if ((scopeMap = mPluginMap.get(scope)) == null || (pair = scopeMap.get(pluginName)) == null) {
            return;
        }
        final AbsXSPlugin plugin = pair.second;
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.notified(event, type, args);
            }
        });
    }

    @Override
    public synchronized void releasePlugin(Object scope) {
        Map<String, Pair<XSPluginInfo, AbsXSPlugin>> scopeMap;
        if ((scopeMap = mPluginMap.remove(scope)) == null) {
            return;
        }
        for (final Pair<XSPluginInfo, AbsXSPlugin> pair : scopeMap.values()) {
            mIdPluginMap.remove(pair.first.getId());
            for (Map.Entry<String, List<AbsXSPlugin>> entry : mMethodPluginMap.entrySet()) {
                List<AbsXSPlugin> queue = entry.getValue();
                if (queue != null) {
                    queue.remove(pair.second);
                }
            }
            runForPlugin(pair.second, new RunnableEx() {
                @Override
                public void safeRun() {
                    pair.second.destroy();
                }
            });
            if (this.mConnected) {
                runInBg(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        mConnectManager.unregisterPlugin(pair.first.getId());
                    }
                });
            }
        }
    }

    @Override
    public synchronized boolean connect(String uriStr) {
        Uri uri;
        try {
            uri = Uri.parse(uriStr);
            // In a debuggable build, a ws-scheme URI is treated as the socket address itself and
            // connected directly.
            if (MUSEnvironment.isDebuggable() && "ws".equals(uri.getScheme())) {
                rawConnect(uriStr);
                return true;
            }
            // Otherwise only two paths are accepted: /xsdebugger_connect, or
            // /inspect_breakpt_connect when the URI also carries server_url. Anything else returns
            // false without action, as does a URI that fails to parse or has no path.
            if (!uri.getPath().startsWith("/xsdebugger_connect") &&
                    !(uri.getPath().startsWith("/inspect_breakpt_connect") && uri.toString().contains("server_url"))) {
                return false;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Url err", e);
            return false;
        }
        // From here true is returned even when the attempt is refused or fails later, because
        // those failures are reported by toast.
        String onlineUrl = uri.getQueryParameter("server_url");
        if (TextUtils.isEmpty(onlineUrl)) {
            MUSLog.makeToast("Debugger扫码 server_url为空");
        } else if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
        } else if (uri.getPath().startsWith("/xsdebugger_connect")) {
            MUSRequest musRequest = new MUSRequest();
            musRequest.url = onlineUrl;
            MUSDKManager.getInstance().getHttpAdapter().sendRequest(musRequest, new IMUSHttpAdapter.HttpRequestListener() {
                @Override
                public void onHttpStart() {
                }

                @Override
                public void onHeadersReceived(int i, Map<String, List<String>> map) {
                }

                @Override
                public void onHttpFinish(final MUSResponse musResponse) {
                    // Handled on the main thread, so the toasts and the follow-up request start
                    // from there whatever thread the adapter calls back on.
                    runInMain(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            // statusCode is compared as a string; any value other than "200" only
                            // shows a toast.
                            if ("200".equals(musResponse.statusCode)) {
                                try {
                                    JSONObject parse = JSON.parseObject(new String(musResponse.originalData));
                                    String id = parse.getString("id");
                                    // The id field is passed on even if missing;
                                    // requestConfigServer rejects an empty one.
                                    requestConfigServer(id);
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "server数据错误", e);
                                    MUSLog.makeToast("请求Debug server数据错误");
                                }
                            } else {
                                MUSLog.makeToast("请求Debug server错误: " + musResponse.statusCode);
                            }
                        }
                    });
                }

                @Override
                public void onHttpUploadProgress(int i) {
                }

                @Override
                public void onHttpResponseProgress(int i) {
                }
            });
        } else {
            // The breakpoint flow uses server_url directly as the WebSocket address.
            rawConnect(Uri.parse(uriStr).getQueryParameter("server_url"));
        }
        return true;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    private void requestConfigServer(String id) {
        // An empty id ends the flow with a toast and no request.
        if (TextUtils.isEmpty(id)) {
            MUSLog.makeToast("请求Debug server id为空");
            return;
        }
        String requestUrl = "https://debug-config.example/open/api/get";
        // The id is passed as the key query parameter of the config endpoint.
        String finalUrl = Uri.parse(requestUrl).buildUpon()
                .appendQueryParameter("key", id)
                .build()
                .toString();
        MUSRequest musRequest = new MUSRequest();
        musRequest.url = finalUrl;
        MUSDKManager.getInstance().getHttpAdapter().sendRequest(musRequest, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHeadersReceived(int i, Map<String, List<String>> map) {

            }

            @Override
            public void onHttpFinish(final MUSResponse musResponse) {
                runInMain(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        if ("200".equals(musResponse.statusCode)) {
                            try {
                                JSONObject parse = JSON.parseObject(new String(musResponse.originalData));
                                // The response's data field holds the WebSocket address; an empty
                                // one ends the flow with a toast.
                                String websocketUrl = parse.getString("data");
                                if (TextUtils.isEmpty(websocketUrl)) {
                                    MUSLog.makeToast("请求Debug config server没有websocket地址, 请重试");
                                    return;
                                }

                                Uri.parse(websocketUrl);
                                rawConnect(websocketUrl);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "config server数据错误", e);
                                MUSLog.makeToast("请求Debug config server数据错误");
                            }
                        } else {
                            MUSLog.makeToast("请求Debug config server错误: " + musResponse.statusCode);
                        }
                    }
                });

            }

            @Override
            public void onHttpUploadProgress(int i) {

            }

            @Override
            public void onHttpResponseProgress(int i) {

            }
        });
    }

    private void rawConnect(final String wsUrl) {
        // Only one socket thread runs at a time; connect makes this check too, but the
        // config-server path reaches here without it.
        if (mWebSocketThread != null) {
            Log.e(LOG_TAG, "WebSocket is already linked");
            MUSLog.makeToast("Debugger已经连接, 请稍后重试");
            return;
        }

        mWebSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks for the life of the connection; clearing the field afterwards allows the
                // next connect.
                mConnectManager.run(wsUrl);
                Log.e(LOG_TAG, "WebSocket conn closed");
                mWebSocketThread = null;
            }
        }, "xs-debug-ws");
        mWebSocketThread.start();
    }

    @Override
    public synchronized void disconnect() {
        // Closing is posted to the background handler rather than done on the caller's thread.
        runInBg(new RunnableEx() {
            @Override
            public void safeRun() {
                mConnectManager.disconnectAll();
            }
        });
    }

    @Override
    public HashMap<String, String> getDefTemplateMap() {
        return mDxDefPageMap;
    }

    @Override
    public void setDefTemplateMap(String string, String templateContent) {
        mDxDefPageMap.put(string, templateContent);
    }

    @Override
    public boolean isDefTemplateDebug() {
        return mDxDefPageMap.size() > 0;
    }

    @Override
    public HashMap<String, byte[]> getDxOriginalMap() {
        return mDxOriginalMap;
    }

    @Override
    public void setDxOriginalMap(String string, byte[] bytes) {
        mDxOriginalMap.put(string, bytes);
    }

    private Pair<XSPluginInfo, AbsXSPlugin> makePlugin(final String pluginName, Object scope, Map<String, Object> args) {
        Class<? extends AbsXSPlugin> pluginCls = XSDebugRegistry.getPluginClass(pluginName);
        if (pluginCls == null) {
            Log.w(LOG_TAG, String.format("Plugin '%s' is not registered", pluginName));
            return null;
        }
        AbsXSPlugin plugin;
        XSPluginInfo pluginInfo;
        try {
            // Needs a public no-arg constructor. create supplies the info, then the plugin gets
            // its server bridge and the next id; e.g. with mPluginId at 3 this plugin gets 3 and
            // the counter moves to 4. Any throw, including one from create, is logged and yields
            // null, which requirePlugin treats as a skip.
            plugin = pluginCls.newInstance();
            pluginInfo = plugin.create(scope, args);
            plugin.setServer(new XSServerImpl(this, plugin, mConnectManager));
            pluginInfo.setId(mPluginId++);
            pluginInfo.setTypeName(pluginName);
        } catch (Throwable t) {
            Log.e(LOG_TAG, String.format("Plugin '%s' construct exception", pluginName), t);
            return null;
        }
        return Pair.create(pluginInfo, plugin);
    }


    public synchronized void onConnect() {
        mConnected = true;
        // Reached from XSConnectManager.onConnect before its sticky messages are flushed. All
        // plugins are first queued for registration on the background handler, then each gets
        // dispatchConnect on its own thread, so registration is posted before any connect
        // dispatch.
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runInBg(new RunnableEx() {
                @Override
                public void safeRun() {
                    mConnectManager.registerPlugin(plugin.getInfo());
                }
            });
        }
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchConnect();
                }
            });
        }
    }

    public synchronized void onDisconnect() {
        // Plugins stay indexed across a disconnect; only the flag drops and each plugin is told,
        // so a reconnect registers them all again.
        mConnected = false;
        for (int i = 0; i < mIdPluginMap.size(); i++) {
            final AbsXSPlugin plugin = mIdPluginMap.valueAt(i);
            runForPlugin(plugin, new RunnableEx() {
                @Override
                public void safeRun() {
                    plugin.dispatchDisconnect();
                }
            });
        }
    }

    public synchronized void onServerMessage(final int msgId, final String method, final JSONObject params) {
        List<AbsXSPlugin> pluginList;
        // Any method with the Muise.debug. prefix goes to plugins registered for the wildcard
        // Muise.debug.*; e.g. Muise.debug.x is looked up under Muise.debug.* rather than under its
        // own name.
        if (method.startsWith("Muise.debug.")) {
            pluginList = mMethodPluginMap.get("Muise.debug.*");
        } else {
            pluginList = mMethodPluginMap.get(method);
        }
        // No list means no plugin ever registered the method; the message is logged and dropped.
        if (pluginList == null) {
            Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
            return;
        }
        for (final AbsXSPlugin plugin : pluginList) {
            if (plugin == null) {
                Log.w(LOG_TAG, "Server message too late, invalid plugin: method: " + method + ", params: " + params);
            } else {
                runForPlugin(plugin, new RunnableEx() {
                    @Override
                    public void safeRun() {
                        // Each plugin gets its own message view over the same params; replying
                        // sends the server's msgId back through the background handler.
                        final XSMessage message = new XSMessage() {
                            @Override
                            public String getMethod() {
                                return method;
                            }

                            @Override
                            public JSONObject getParams() {
                                return params;
                            }

                            @Override
                            public void reply(final JSONObject msgResult) {
                                runInBg(new RunnableEx() {
                                    @Override
                                    public void safeRun() {
                                        // replyMsg checks the connection itself, so a reply after
                                        // a disconnect is only logged.
                                        mConnectManager.replyMsg(msgId, msgResult);
                                    }
                                });
                            }
                        };
                        plugin.dispatchMessage(message);
                    }
                });
            }
        }
    }

    public synchronized void onReply(int pluginId, final XSMsgCallback callback, final JSONObject result) {
        // Looks the plugin up by id at reply time, so a reply for a plugin released meanwhile is
        // dropped rather than delivered.
        final AbsXSPlugin plugin = mIdPluginMap.get(pluginId);
        if (plugin == null) {
            Log.w(LOG_TAG, "Server reply too late, plugin destroyed: " + pluginId + " -> " + result);
            return;
        }
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                callback.onResult(result);
            }
        });
    }

}
