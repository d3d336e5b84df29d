package com.milavan.wireless.im;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.ContactServiceImpl;
import com.milavan.wireless.im.contact.orm.ContactStoreImpl;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.module.channel.DoradoData;
import com.milavan.wireless.im.module.channel.receiver.OnMessageReceiver;
import com.milavan.wireless.im.support.Supplier;

import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class IMServiceEngineTest {

    private final IMServiceEngine engine = IMServiceEngine.getInstance();

    @Before
    public void openUserDatabase() {
        // login() binds the database the same way, but its channel start fails while nothing
        // calls TopicManager.init() (reported), so the store is bound here as login() does.
        engine.configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        engine.getDatabaseModule().initContext("7");
    }

    private static Message message(long id, long sessionId, long time) {
        Message m = new Message();
        m.setMsgId(id);
        m.setSessionId(sessionId);
        m.setLocalUniqueKey("k" + id);
        m.setMsgType(MessageType.TEXT);
        m.setStatus(MessageStatus.SEND_SUCCESS);
        m.setGmtCreate(new java.util.Date(time));
        return m;
    }

    @Test
    public void messageStoreSavesAndReadsBackOldestFirstBeforeTime() {
        MessageStoreImpl store = new MessageStoreImpl();
        store.replace(new ArrayList<Message>(Arrays.asList(
                message(1, 5, 1000), message(2, 5, 2000), message(3, 5, 3000), message(4, 6, 1500))));

        List<Message> read = store.query(5, 3000, 10);
        assertEquals(2, read.size());
        assertEquals(1L, read.get(0).getMsgId());
        assertEquals(2L, read.get(1).getMsgId());
        assertEquals(3L, store.queryByLocalKey("k3").getMsgId());

        store.markMessageStatus(new long[]{1, 2}, MessageStatus.READ);
        assertEquals(MessageStatus.READ, store.load(1).getStatus());
    }

    @Test
    public void contactStoreSavesAndLoaderReadsBack() {
        Contact c = new Contact();
        c.setCnUserId(42L);
        c.setUserId(42L);
        c.setName("Ann");
        new ContactStoreImpl().replace(Arrays.asList(c));
        Contact read = new ContactServiceImpl().createContactLoader().queryById(42L);
        assertEquals("Ann", read.getName());
        assertNull(new ContactServiceImpl().createContactLoader().queryById(43L));
    }

    @Test
    public void textCreatorBuildsSendingMessageFromCurrentUser() {
        Contact to = new Contact();
        to.setUserId(9L);
        to.setCnUserId(9L);
        Message m = new TextMessageCreator(to, 5, "hi").get();
        assertEquals(MessageType.TEXT, m.getMsgType());
        assertEquals(MessageStatus.SENDING, m.getStatus());
        assertEquals(0L, m.getAuthorUserId()); // no user logged in
        assertEquals(9L, m.getReceiverUserId());
        assertEquals(5L, m.getSessionId());
        assertTrue(m.getContent().contains("hi"));
    }

    private static DoradoData row(int method, long msgId, long sessionId) {
        DoradoData d = new DoradoData();
        d.setMethod(method);
        d.setMessage("{\"msgUniqueKey\":\"u" + msgId + "\",\"msgType\":\"text\",\"msgId\":" + msgId
                + ",\"senderId\":3,\"sessionId\":" + sessionId + ",\"gmtCreate\":1000,\"userId\":7,"
                + "\"msgContent\":\"{}\",\"msgStatus\":1}");
        return d;
    }

    @Test
    public void pushedRowsReachStoreAndSessionListener() throws Exception {
        final CountDownLatch got = new CountDownLatch(1);
        final List<Message> heard = new ArrayList<Message>();
        engine.getMessageService().addMessageReceiveListener(5, new MessageReceiveListener() {
            @Override
            public void onNewMessage(List<Message> messages) {
                heard.addAll(messages);
                got.countDown();
            }

            @Override
            public void onUpdateMessage(List<Message> messages) {
            }
        });
        OnMessageReceiver receiver = new OnMessageReceiver(new Supplier<MessageReceiveHandler>() {
            @Override
            public MessageReceiveHandler get() {
                return engine.getMessageService().createMessageReceiveHandler();
            }
        }, new Supplier<MessageDeleteHandler>() {
            @Override
            public MessageDeleteHandler get() {
                return engine.getMessageService().createMessageDeleteHandler();
            }
        }, engine.getLog());

        receiver.onReceived(Arrays.asList(row(1, 11, 5), row(2, 12, 5)));
        assertTrue(got.await(5, TimeUnit.SECONDS));
        engine.getMessageService().removeMessageReceiveListener(5);
        MessageStoreImpl store = new MessageStoreImpl();
        for (int i = 0; i < 50 && (store.load(11) == null || store.load(12) == null); i++) {
            Thread.sleep(100);
        }
        assertEquals(11L, store.load(11).getMsgId());
        assertEquals(12L, store.load(12).getMsgId());

        receiver.onReceived(Arrays.asList(row(3, 11, 5)));
        for (int i = 0; i < 50 && store.load(11) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(store.load(11));
    }

    @Test
    public void historyAsksHostRpcOnlyWhenLocalIsEmptyAndStoresResult() throws Exception {
        final int[] calls = {0};
        final MessageLoaderRPC rpc = new MessageLoaderRPC() {
            @Override
            public void load(long sessionId, long startTime, int count, LoadRPCListener listener) {
                calls[0]++;
                listener.onSuccess(new ArrayList<Message>(Arrays.asList(message(21, sessionId, 1000))));
            }
        };
        HostRpc.install(RuntimeEnvironment.getApplication(), Collections.<String, Object>singletonMap("buildMessageLoader", rpc));
        MessageLoader loader = engine.getMessageService().createMessageLoader();

        assertEquals(21L, loader.queryMessage(8, 0, 10).get(0).getMsgId());
        assertEquals(21L, new MessageStoreImpl().load(21).getMsgId());
        assertEquals(1, loader.queryMessage(8, 0, 10).size());
        assertEquals(1, calls[0]); // second read came from the store
    }
}
