package com.taobao.android.weex_framework.chrome.impl;

import android.app.Application;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.bridge.MUSCommonBridge;
import com.taobao.android.weex_framework.chrome.AbsXSPlugin;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSPluginInfo;
import com.taobao.android.weex_framework.devtool.MUSDevtoolPlugin;
import com.taobao.android.weex_framework.devtool.XSNetworkDevTool;
import com.taobao.android.weex_framework.util.MUSLog;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page debugger joins a local devtools server over
 * WebSocket, the "muise" plug-in turns debug logging on, sends debug and network events to the
 * server and takes its commands, and undoes the switches when the server goes away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSDebugImplTest {

    private final Object scope = new Object();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile WebSocket client;
    private WebSocketServer server;
    private boolean logWasOpen;

    @Before
    public void setUp() throws Exception {
        logWasOpen = MUSLog.isOpen();
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                client = conn;
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.setReuseAddr(true);
        server.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        XSDebugger.getInstance().releasePlugin(scope);
        server.stop(2000);
        waitFor(() -> !XSDebugger.getInstance().isConnected());
        MUSTemplateManager.getInstance().clearLocalReplace();
        MUSTemplateManager.getInstance().setSkipCheckMd5(false);
        MUSDevtoolPlugin.DEBUG_HINT = false;
        MUSLog.sPerfLog = false;
        MUSLog.setOpen(logWasOpen);
        MUSEnvironment.getWXConfig().remove("is_debugger_connected");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private JSONObject nextMessage(String method) throws InterruptedException {
        for (String raw; (raw = received.poll(10, TimeUnit.SECONDS)) != null; ) {
            JSONObject msg = JSON.parseObject(raw);
            if (method.equals(msg.getString("method"))) {
                return msg;
            }
        }
        throw new AssertionError("no " + method + " message");
    }

    @Test
    public void pluginTalksToTheServerWhileConnectedAndStopsWhenItCloses() throws Exception {
        MUSLog.setOpen(false);
        XSDebugger.getInstance().init(RuntimeEnvironment.getApplication());
        XSDebugger.getInstance().requirePlugin("muise", scope, null);
        String serverUrl = "ws://127.0.0.1:" + server.getPort() + "/debug";
        assertTrue(XSDebugger.getInstance().connect("http://debug.local/inspect_breakpt_connect?server_url=" + Uri.encode(serverUrl)));

        waitFor(MUSCommonBridge::isDebuggerConnected);
        waitFor(XSNetworkDevTool::isOn);
        assertTrue(MUSLog.isOpen());
        assertEquals("true", MUSEnvironment.getWXConfig().get("is_debugger_connected"));

        MUSCommonBridge.sendDebugMessage("Muise.consoleLog", "{\"text\":\"hello\"}");
        assertEquals("hello", nextMessage("Muise.consoleLog").getJSONObject("params").getString("text"));

        String id = XSNetworkDevTool.onNetworkStarted("fetch", "http://localhost/api", "p1",
                Collections.singletonMap("Accept", "text/plain"), "POST", new byte[]{1, 2});
        JSONObject sent = nextMessage("Network.requestWillBeSent").getJSONObject("params");
        assertEquals(id, sent.getString("requestId"));
        assertEquals("POST", sent.getJSONObject("request").getString("method"));
        assertEquals("AQI=", sent.getJSONObject("request").getString("postData"));

        XSNetworkDevTool.onNetworkSuccess(id, "200", "http/1.1", Collections.singletonMap("Content-Type", "application/json"), "{}".getBytes());
        JSONObject finished = nextMessage("Network.loadingFinished").getJSONObject("params").getJSONObject("response");
        assertEquals("{}", finished.getString("body"));
        assertFalse(finished.getBooleanValue("base64Encoded"));

        client.send("{\"method\":\"Muise.setTemplateReplace\",\"params\":{\"key\":\"http://localhost/a.js\",\"value\":\"http://localhost/b.js\"}}");
        waitFor(() -> "http://localhost/b.js".equals(MUSTemplateManager.getInstance().getLocalReplaceSnapshot().get("http://localhost/a.js")));
        client.send("{\"method\":\"Muise.setTemplateReplace\",\"params\":{\"key\":\"http://localhost/a.js\",\"value\":\"\"}}");
        waitFor(() -> MUSTemplateManager.getInstance().getLocalReplaceSnapshot().isEmpty());

        client.close();
        waitFor(() -> !XSNetworkDevTool.isOn());
        assertFalse(MUSCommonBridge.isDebuggerConnected());
        assertFalse(MUSLog.isOpen());
        assertEquals("false", MUSEnvironment.getWXConfig().get("is_debugger_connected"));
        assertEquals("err", XSNetworkDevTool.onNetworkStarted("fetch", "http://localhost/api", "p1", null, null, null));
    }

    @Test
    public void serverReplyReachesTheCallbackOfThePluginsMessage() throws Exception {
        XSDebugRegistry.register("reply-test", ReplyTestPlugin.class);
        XSDebugger.getInstance().init(RuntimeEnvironment.getApplication());
        XSDebugger.getInstance().requirePlugin("reply-test", scope, null);
        String serverUrl = "ws://127.0.0.1:" + server.getPort() + "/debug";
        assertTrue(XSDebugger.getInstance().connect("http://debug.local/inspect_breakpt_connect?server_url=" + Uri.encode(serverUrl)));
        waitFor(XSDebugger.getInstance()::isConnected);

        final BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();
        ReplyTestPlugin.sInstance.getServer().sendMsgWithCallback("Test.ask", new JSONObject(), results::add);
        int msgId = nextMessage("Test.ask").getIntValue("msgId");
        client.send("{\"type\":\"reply\",\"msgId\":" + msgId + ",\"result\":{\"answer\":42}}");
        JSONObject result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(42, result.getIntValue("answer"));
    }

    public static class ReplyTestPlugin extends AbsXSPlugin {
        static volatile ReplyTestPlugin sInstance;

        @Override
        public int getStickyMsgCacheSize() {
            return 0;
        }

        @Override
        public boolean isMainThread() {
            return false;
        }

        @Override
        public XSPluginInfo onCreate(Object scope, Map<String, Object> extra) {
            sInstance = this;
            return new XSPluginInfo("reply-test", String.valueOf(scope), null);
        }

        @Override
        public void onConnect() {
        }

        @Override
        public void onMessage(XSMessage message) {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onNotified(String name, String arg, Map<String, Object> data) {
        }

        @Override
        public String[] registerMethod() {
            return null;
        }
    }

    @Test
    public void onlyDebuggerLinksWithAServerAreTakenAsConnectRequests() {
        XSDebugger.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(XSDebugger.getInstance().connect("http://debug.local/other?server_url=ws://127.0.0.1:1"));
        assertFalse(XSDebugger.getInstance().connect("http://debug.local/inspect_breakpt_connect?x=1"));
        assertFalse(XSDebugger.getInstance().connect("ws://127.0.0.1:1/debug"));
    }
}
