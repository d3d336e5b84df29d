package com.milavan.wireless.im.ui;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.load.GroupInfoLoader;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.rpc.GroupInfoDto;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupInfoRPC;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.revoke.MessageRevokeListener;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.message.rpc.SendRPCListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chat jobs through the presenter and the engine's services, with the host's RPC module answering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePresenterTest {

    private final IMServiceEngine engine = IMServiceEngine.getInstance();
    /** RPC objects the host module hands out, by builder name. */
    private final Map<String, Object> rpcs = new HashMap<String, Object>();
    private final List<String> seen = new ArrayList<String>();
    private final List<Message> sent = new ArrayList<Message>();
    private MessagePresenter presenter;

    @Before
    public void setUp() throws Exception {
        HostRpc.install(RuntimeEnvironment.getApplication(), rpcs);
    }

    @After
    public void tearDown() throws Exception {
        engine.getMessageService().removeMessageReceiveListener(5);
        HostRpc.reset(RuntimeEnvironment.getApplication());
    }

    private MessagePresenter openPresenter() {
        Contact target = new Contact();
        target.setCnUserId(9L);
        target.setUserId(9L);
        presenter = new MessagePresenter((MessageContract.View) Proxy.newProxyInstance(
                MessageContract.View.class.getClassLoader(), new Class[]{MessageContract.View.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("bindList")) {
                            seen.add("bindList:" + ((List<?>) a[0]).size());
                        } else if (m.getName().startsWith("onMessage")) {
                            seen.add(m.getName() + (a.length > 1 ? ":" + a[1] : ""));
                        } else if (m.getName().equals("cleanTextInput")) {
                            seen.add("clean");
                        }
                        return null;
                    }
                }));
        presenter.setSessionContext(5, target);
        presenter.onCreate(engine.getMessageService(), engine.getConversationService());
        return presenter;
    }

    private static Message stored(long id, boolean mine, MessageType type, MessageStatus status) {
        Message m = new Message();
        m.setMsgId(id);
        m.setSessionId(5);
        m.setLocalUniqueKey("k" + id);
        m.setMsgType(type);
        m.setStatus(status);
        m.setMsgSender(mine);
        m.setGmtCreate(new Date(1000 + id));
        new MessageStoreImpl().replace(new ArrayList<Message>(Arrays.asList(m)));
        return m;
    }

    @Test
    public void sentTextGoesToTheServerAndItsStoredStatusFollowsTheAnswer() throws Exception {
        final String[] answer = {null};
        rpcs.put("buildMessageSender", new MessageSendRPC() {
            @Override
            public void send(Message message, SendRPCListener listener) {
                sent.add(message);
                if (answer[0] == null) {
                    message.setMsgId(100);
                    listener.onSuccess(message);
                } else {
                    listener.onError(answer[0], "refused");
                }
            }

            @Override
            public void cancel() {
            }
        });
        openPresenter().sendTextMessage("hi there");

        Message out = sent.get(0);
        assertEquals(MessageType.TEXT, out.getMsgType());
        assertEquals(5L, out.getSessionId());
        assertTrue(out.getContent().contains("hi there"));
        assertEquals(MessageStatus.SEND_SUCCESS, new MessageStoreImpl().queryByLocalKey(out.getLocalUniqueKey()).getStatus());
        assertEquals(Arrays.asList("onMessageStartSend", "onMessageSendSuccess", "clean"), seen);

        Thread.sleep(5); // the local key is the creation millisecond
        answer[0] = "E42";
        seen.clear();
        presenter.sendRedPacket(300, "luck");
        Message failed = sent.get(1);
        assertEquals(MessageType.RED_PACKET, failed.getMsgType());
        assertEquals(MessageStatus.SEND_FAILED, new MessageStoreImpl().queryByLocalKey(failed.getLocalUniqueKey()).getStatus());
        assertEquals(Arrays.asList("onMessageStartSend", "onMessageSendFail:E42"), seen);
    }

    @Test
    public void historyIsLoadedFromTheStoreWithoutAskingTheServer() {
        rpcs.put("buildMessageLoader", new MessageLoaderRPC() {
            @Override
            public void load(long sessionId, long startTime, int count, LoadRPCListener listener) {
                seen.add("remote");
                listener.onSuccess(new ArrayList<Message>());
            }
        });
        stored(41, false, MessageType.TEXT, MessageStatus.SEND_SUCCESS);
        openPresenter().loadMessagesBySessionId(20);
        assertEquals(Arrays.asList("bindList:1"), seen);
    }

    @Test
    public void receiptsGoOutForIncomingUnreadTextAndAreStoredOnlyWhenConfirmed() {
        final List<Object> asked = new ArrayList<Object>();
        rpcs.put("buildMessageReader", new MessageReadRPC() {
            @Override
            public void read(long sessionId, List<Long> msgIds, ReadRPCListener listener) {
                asked.add(msgIds);
                asked.add(listener);
            }
        });
        Message incoming = stored(31, false, MessageType.TEXT, MessageStatus.UNREAD);
        Message mine = stored(32, true, MessageType.TEXT, MessageStatus.SEND_SUCCESS);
        Message voice = stored(33, false, MessageType.AUDIO, MessageStatus.UNREAD);
        MessagePresenter p = openPresenter();
        p.readMessages(Arrays.asList(incoming, mine, voice));
        assertTrue(asked.isEmpty()); // screen not shown yet
        p.onResume();

        assertEquals(Arrays.asList(31L), asked.get(0));
        assertEquals(MessageStatus.UNREAD, new MessageStoreImpl().load(31).getStatus());
        ((ReadRPCListener) asked.get(1)).onSuccess(Arrays.asList(31L));
        assertEquals(MessageStatus.READ, new MessageStoreImpl().load(31).getStatus());
        assertEquals(MessageStatus.UNREAD, new MessageStoreImpl().load(33).getStatus());
    }

    @Test
    public void revokedMessageLeavesTheStoreOnlyWhenTheServerAccepts() {
        final boolean[] accept = {false};
        rpcs.put("buildMessageRevoke", new MessageRevokeRPC() {
            @Override
            public void revoke(Message message, RevokeRPCListener listener) {
                seen.add("revoke:" + message.getMsgId());
                listener.onSuccess(accept[0], message);
            }
        });
        final List<Boolean> results = new ArrayList<Boolean>();
        MessageRevokeListener listener = new MessageRevokeListener() {
            @Override
            public void onRevoke(boolean isRevoked, Message message) {
                results.add(isRevoked);
            }
        };
        Message m = stored(51, true, MessageType.TEXT, MessageStatus.SEND_SUCCESS);
        engine.getMessageService().createMessageRevoker().revoke(m, listener);
        assertNotNull(new MessageStoreImpl().load(51));
        accept[0] = true;
        engine.getMessageService().createMessageRevoker().revoke(m, listener);
        assertNull(new MessageStoreImpl().load(51));

        Message unsent = new Message(); // no server id yet: refused without a call
        engine.getMessageService().createMessageRevoker().revoke(unsent, listener);
        assertEquals(Arrays.asList("revoke:51", "revoke:51"), seen);
        assertEquals(Arrays.asList(false, true, false), results);
    }

    /** GroupInfoLoaderImpl, as the conversation service builds it. */
    @Test
    public void groupInfoUpdatesNoticeAndMemberCountOfTheStoredConversation() {
        final GroupInfoDto[] answer = new GroupInfoDto[1];
        rpcs.put("buildQueryGroupInfo", new QueryGroupInfoRPC() {
            @Override
            public void query(String groupId, OnRPCResponse<GroupInfoDto> response) {
                response.onSuccess(answer[0]);
            }

            @Override
            public void cancel() {
            }
        });
        Conversation c = new Conversation();
        c.setConversationId("5");
        c.setNoticeContent("old notice");
        new ConversationStoreImpl().insert(c);
        final List<Conversation> got = new ArrayList<Conversation>();
        GroupInfoLoader.OnGroupInfoLoading listener = new GroupInfoLoader.OnGroupInfoLoading() {
            @Override
            public void onSuccess(Conversation conversation) {
                got.add(conversation);
            }

            @Override
            public void onError(String code, String msg) {
            }
        };

        answer[0] = new GroupInfoDto();
        answer[0].setSessionId(5);
        answer[0].setNotice("meet at 9");
        answer[0].setMemberNumber(12);
        engine.getConversationService().createGroupInfoLoader().load("5", listener);
        Conversation read = new ConversationStoreImpl().query("5");
        assertEquals("meet at 9", read.getNoticeContent());
        assertEquals(12, read.getMemberNumber());

        answer[0].setNotice("");
        answer[0].setMemberNumber(13);
        engine.getConversationService().createGroupInfoLoader().load("5", listener);
        read = new ConversationStoreImpl().query("5");
        assertEquals("meet at 9", read.getNoticeContent());
        assertEquals(13, read.getMemberNumber());
        assertEquals(2, got.size());
    }
}
