package com.milavan.wireless.cdss.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.StatusManager;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannelProcessorImpl;
import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.data.Constants;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.module.channel.receiver.DoradoReceiverController;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pushed sync frames arrive at the push service, go through DownwardSync and reach the IM
 * channel's topic receivers (OnMessageReceiver, OnConversationDoradoReceiver), which store what they carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsCDSSServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AccsCDSSService service;

    @Before
    public void setUp() throws Exception {
        HostRpc.install(app, new HashMap<String, Object>());
        CDSSContext.init(app, "test");
        CDSSContext.bindUser("7");
        Contact me = new Contact();
        me.setUserId(7L);
        me.setCnUserId(7L);
        IMServiceEngine.getInstance().login(me); // subscribes the IM topics
        service = Robolectric.buildService(AccsCDSSService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        CDSSContext.unbindUser();
        HostRpc.reset(app);
    }

    private void push(String userId, String topic, Object... rows) {
        service.onData(AccsChannel.getServiceId(), userId, "d1",
                frame(userId, topic, rows).getBytes(Charset.forName("UTF-8")), null);
    }

    /** A data frame (response type 2) for one topic, with rows of (method, data). */
    public static String frame(String userId, String topic, Object... rows) {
        JSONArray children = new JSONArray();
        for (int i = 0; i < rows.length; i += 2) {
            JSONObject row = new JSONObject();
            row.put("uuid", "u" + i);
            row.put("method", rows[i]);
            row.put("data", rows[i + 1]);
            children.add(row);
        }
        JSONObject info = new JSONObject();
        info.put("topic", topic);
        info.put("sequence", "3");
        info.put("childList", children);
        JSONArray data = new JSONArray();
        data.add(info);
        JSONObject responseContent = new JSONObject();
        responseContent.put("user_id", userId);
        responseContent.put("data", data);
        JSONObject content = new JSONObject();
        content.put("response_type", 2);
        content.put("requestId", "r1");
        content.put("response_content", responseContent);
        JSONObject frame = new JSONObject();
        frame.put("protocol", "csp");
        frame.put("version", "1.0");
        frame.put("content", content);
        return frame.toJSONString();
    }

    private static String message(long id) {
        return "{\"msgUniqueKey\":\"u" + id + "\",\"msgType\":\"text\",\"msgId\":" + id
                + ",\"senderId\":3,\"sessionId\":5,\"gmtCreate\":1000,\"userId\":7,\"msgContent\":\"{}\",\"msgStatus\":1}";
    }

    private static void waitFor(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void pushedMessageOfTheBoundUserIsStoredAndOneForAnotherUserIsDropped() throws Exception {
        push("8", DoradoReceiverController.DORADO_MESSAGE_TOPIC, 2, message(61));
        push("7", DoradoReceiverController.DORADO_MESSAGE_TOPIC, 2, message(62));
        waitFor(new Runnable() {
            @Override
            public void run() {
                assertNotNull(new MessageStoreImpl().load(62));
            }
        });
        assertNull(new MessageStoreImpl().load(61));

        // a stored message is deleted by a method-3 row (one never pushed here, as every login
        // so far has its own topic listener and may still be storing 62)
        com.milavan.wireless.im.message.Message stored = new com.milavan.wireless.im.message.Message();
        stored.setMsgId(63);
        stored.setSessionId(5);
        stored.setLocalUniqueKey("u63");
        stored.setGmtCreate(new java.util.Date(1000));
        new MessageStoreImpl().replace(new ArrayList<com.milavan.wireless.im.message.Message>(java.util.Arrays.asList(stored)));
        push("7", DoradoReceiverController.DORADO_MESSAGE_TOPIC, 3, message(63));
        waitFor(new Runnable() {
            @Override
            public void run() {
                assertNull(new MessageStoreImpl().load(63));
            }
        });
    }

    @Test
    public void pushedConversationsAreStoredAndBroadcastAndStatusOneDeletes() throws Exception {
        Conversation old = new Conversation();
        old.setConversationId("c2");
        new ConversationStoreImpl().insert(old);
        final List<Intent> heard = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(Constants.CONVERSATION_RECEIVE_INTENT));

        push("7", DoradoReceiverController.DORADO_CONVERSATION_TOPIC,
                1, "{\"conversationId\":\"c1\",\"title\":\"Station 9\",\"status\":0,\"unreadCount\":2}",
                1, "{\"conversationId\":\"c2\",\"status\":1}");
        waitFor(new Runnable() {
            @Override
            public void run() {
                Conversation c1 = new ConversationStoreImpl().query("c1");
                assertNotNull(c1);
                assertEquals("Station 9", c1.getTitle());
                assertNull(new ConversationStoreImpl().query("c2"));
                ShadowLooper.idleMainLooper();
                // each login so far has added its own topic listener, so the count is not checked
                assertEquals(false, heard.isEmpty());
            }
        });
    }

    private static final List<String> RESULTS = new java.util.concurrent.CopyOnWriteArrayList<String>();

    private static void listen(String topic) {
        CDSS.addChannelResponseListener(topic, new ChannelResponseListener() {
            @Override
            public void onSuccess(String t, String requestId, String displayMsg) {
                RESULTS.add(t + " ok " + requestId);
            }

            @Override
            public void onFail(String t, String msgCode, String requestId, String failMsg) {
                RESULTS.add(t + " fail " + msgCode + " " + requestId);
            }
        });
    }

    private static void waitForResults(final int n) throws InterruptedException {
        waitFor(new Runnable() {
            @Override
            public void run() {
                assertEquals(n, RESULTS.size());
            }
        });
    }

    @Test
    public void sendResultsReachEachTopicOfTheDataId() throws Exception {
        RESULTS.clear();
        listen("t_a");
        listen("t_b");
        service.onSendData(AccsChannel.getServiceId(), "t_a" + Channel.SEP1 + "t_b" + Channel.SEP2 + "r9", 200, null);
        waitForResults(2);
        service.onSendData(AccsChannel.getServiceId(), "t_a" + Channel.SEP2 + "r10", 500, null);
        service.onSendData("other", "t_a" + Channel.SEP2 + "r11", 500, null); // another push service's
        waitForResults(3);
        assertEquals(new java.util.TreeSet<String>(java.util.Arrays.asList("t_a ok r9", "t_b ok r9", "t_a fail 500 r10")),
                new java.util.TreeSet<String>(RESULTS));
    }

    @Test
    public void failedKeepAliveSendFallsBackUntilDataArrivesAgain() throws Exception {
        RESULTS.clear();
        listen("t_k");
        KeepAliveChannelProcessorImpl processor = new KeepAliveChannelProcessorImpl();
        try {
            processor.onSendData(false, "t_k" + Channel.SEP2 + "r1", 408, "timeout");
            assertFalse(StatusManager.useKeepAliveConnection);
            waitForResults(1);
            assertEquals("t_k fail 408 r1", RESULTS.get(0));
            processor.onData("d", "c", null);
            assertTrue(StatusManager.useKeepAliveConnection);
        } finally {
            StatusManager.useKeepAliveConnection = true;
        }
    }
}
