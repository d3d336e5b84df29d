package com.milavan.wireless.im.module.channel;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.module.channel.receiver.ReceiverController;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older channel receivers (DoradoReceiverImpl, ResponseListener, ReceiverController) over the engine's own handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelReceiversTest {

    private final IMServiceEngine engine = IMServiceEngine.getInstance();
    private final Supplier<L> log = new Supplier<L>() {
        @Override
        public L get() {
            return engine.getLog();
        }
    };

    @Before
    public void openUserDatabase() {
        engine.configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        engine.getDatabaseModule().initContext("7");
    }

    private static DoradoData row(int method, String json) {
        DoradoData d = new DoradoData();
        d.setMethod(method);
        d.setMessage(json);
        return d;
    }

    private static DoradoData message(int method, long msgId) {
        return row(method, "{\"msgUniqueKey\":\"u" + msgId + "\",\"msgType\":\"text\",\"msgId\":" + msgId
                + ",\"senderNick\":\"Ann\",\"senderId\":3,\"sessionId\":5,\"gmtCreate\":1000,\"userId\":7,"
                + "\"msgContent\":\"{}\",\"msgStatus\":1}");
    }

    @Test
    public void doradoReceiverStoresAddedMessagesAndRemovesDeletedOnes() throws Exception {
        DoradoReceiver receiver = new DoradoReceiverImpl(new Supplier<MessageReceiveHandler>() {
            @Override
            public MessageReceiveHandler get() {
                return engine.getMessageService().createMessageReceiveHandler();
            }
        }, null, new Supplier<MessageDeleteHandler>() {
            @Override
            public MessageDeleteHandler get() {
                return engine.getMessageService().createMessageDeleteHandler();
            }
        }, null, log);
        MessageStoreImpl store = new MessageStoreImpl();

        assertTrue(receiver.onMessageReceived(Arrays.asList(message(1, 31), message(2, 32))));
        for (int i = 0; i < 50 && (store.load(31) == null || store.load(32) == null); i++) {
            Thread.sleep(100);
        }
        assertEquals(3L, store.load(31).getAuthorUserId());
        assertEquals(32L, store.load(32).getMsgId());

        receiver.onMessageReceived(Arrays.asList(message(3, 31)));
        for (int i = 0; i < 50 && store.load(31) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(store.load(31));
        assertNotNull(store.load(32));
    }

    @Test
    public void responseListenerSplitsConversationsByStatusAndReadsMute() {
        final List<Conversation> deleted = new ArrayList<Conversation>();
        final List<Conversation> received = new ArrayList<Conversation>();
        DoradoReceiver listener = new ResponseListener(null, new Supplier<ConversationReceiveHandler>() {
            @Override
            public ConversationReceiveHandler get() {
                return new ConversationReceiveHandler() {
                    @Override
                    public void onReceive(List<Conversation> list, Action<Boolean> result) {
                        received.addAll(list);
                    }
                };
            }
        }, null, new Supplier<ConversationDeleteHandler>() {
            @Override
            public ConversationDeleteHandler get() {
                return new ConversationDeleteHandler() {
                    @Override
                    public void delete(List<Conversation> list, Action<JSONObject> action) {
                        deleted.addAll(list);
                    }
                };
            }
        }, log);

        listener.onConversationReceived(Arrays.asList(
                row(1, "{\"conversationId\":\"a\",\"status\":1}"),
                row(1, "{\"conversationId\":\"b\",\"isMute\":2,\"title\":\"B\"}"),
                row(1, "{\"conversationId\":\"c\",\"status\":0,\"isMute\":0}")));

        assertEquals(1, deleted.size());
        assertEquals("a", deleted.get(0).getConversationId());
        assertEquals(2, received.size());
        assertEquals("B", received.get(0).getTitle());
        assertTrue(received.get(0).isMute());
        assertFalse(received.get(1).isMute());
    }

    @Test
    public void aMalformedRowInAPushedMessageBatchLosesOnlyItself() throws Exception {
        ReceiverController controller = new ReceiverController(engine.getLog());
        controller.register(engine.getMessageService(), engine.getConversationService(), engine.getContactService());
        for (ReceiverController.Receiver r : controller.getReceivers()) {
            if ("guoguo_im_message".equals(r.Topic)) {
                r.OnDoradoReceiver.onReceived(Arrays.asList(message(1, 41), row(1, "{\"msgId\":42}")));
            }
        }
        MessageStoreImpl store = new MessageStoreImpl();
        for (int i = 0; i < 50 && store.load(41) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(41L, store.load(41).getMsgId());
    }

    @Test
    public void receiverControllerRoutesConversationTopicToConversationStore() throws Exception {
        ReceiverController controller = new ReceiverController(engine.getLog());
        controller.register(engine.getMessageService(), engine.getConversationService(), engine.getContactService());
        Map<String, ReceiverController.Receiver> byTopic = new HashMap<String, ReceiverController.Receiver>();
        for (ReceiverController.Receiver r : controller.getReceivers()) {
            assertEquals("1.1", r.TopicVersion);
            byTopic.put(r.Topic, r);
        }
        assertEquals(4, byTopic.size());
        assertFalse(byTopic.get("guoguo_im_usual").IsOwnDb);
        assertNull(byTopic.get("guoguo_im_usual").OnDoradoReceiver);

        byTopic.get("guoguo_im_conversation").OnDoradoReceiver.onReceived(Arrays.asList(
                row(1, "{\"conversationId\":\"s9\",\"bizType\":\"P2P\",\"title\":\"Nine\",\"showTime\":1000}")));
        ConversationStoreImpl store = new ConversationStoreImpl();
        for (int i = 0; i < 50 && store.query("s9") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("Nine", store.query("s9").getTitle());
    }
}
